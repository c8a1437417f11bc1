/*
 * Declares attach, detach and clear callbacks whose empty defaults let implementers override only
 * those they need.
 */
package com.google.maps.android.compose

interface h0_2 {
    fun onAttach() {}
    fun onDetach() {}
    fun onClear() {}
}
