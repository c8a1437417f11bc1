/*
 * Compares SparseArrays by content (the same keys in the same order with equal values) and hashes
 * them to match.
 */
package com.cytadex.core.common.util

import android.util.SparseArray

fun SparseArray<*>.equalsSparseArray(other: Any?): Boolean {
    if (other == null) return false
    if (other !is SparseArray<*>) return false
    if (size() != other.size()) return false
    for (i in 0 until size()) {
        if (keyAt(i) != other.keyAt(i)) return false
        if (valueAt(i) != other.valueAt(i)) return false
    }
    return true
}

fun SparseArray<*>.hashCodeSparseArray(): Int {
    // Mixes each key and then each value hash in order with factor 37, and a null value adds 0.
    var result = 17
    val size = size()
    for (i in 0 until size) {
        result = 37 * result + keyAt(i)
        result = 37 * result + valueAt(i).hashCode()
    }
    return result
}
