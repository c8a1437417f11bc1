/*
 * An interface whose isVisible returns true unless an implementer overrides it.
 */
package com.cytadex.app.actions.tom

interface TripOnMapVisibilityGate {
    fun isVisible(): Boolean = true
}
