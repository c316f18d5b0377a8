package com.galtevan.ioccameraops

import android.view.View
import android.view.ViewGroup

/** The first view of the given type in the hierarchy under view, or null. */
fun <T : View> findView(view: View, type: Class<T>): T? {
    if (type.isInstance(view)) return type.cast(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), type)?.let { return it }
    return null
}
