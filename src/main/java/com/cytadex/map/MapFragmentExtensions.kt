/*
 * Runs a no-argument block through MapFragment's runOnMapReady callback.
 */
package com.cytadex.map

fun MapFragment.runWhenReady(block: () -> Unit) {
    runOnMapReady { block() }
}
