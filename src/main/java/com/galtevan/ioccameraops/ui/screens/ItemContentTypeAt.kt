/*
 * Maps an index to its item's content type through the supplied function.
 */
package com.galtevan.ioccameraops.ui.screens

private class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(i: Int) = contentType(items[i]) }
