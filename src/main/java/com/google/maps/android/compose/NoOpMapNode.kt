package com.google.maps.android.compose

/**
 * A [MapCallbacks] node that keeps all of the interface's default callbacks.
 */
class NoOpMapNode : MapCallbacks
