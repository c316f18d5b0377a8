package com.galtevan.ioccameraops.ui.screens

// Resolves the key of the item at an index through the supplied key function.
private class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any { override fun invoke(i: Int) = key(items[i]) }
