package com.galtevan.ioccameraops.ui.screens

// Default content type: null for every item.
private object NullContentType : (Any?) -> Any? { override fun invoke(item: Any?): Nothing? = null }
