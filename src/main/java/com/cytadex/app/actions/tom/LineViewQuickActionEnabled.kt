/*
 * A line-view quick action whose isEnabled is fixed to true.
 */
package com.cytadex.app.actions.tom

class LineViewQuickActionEnabled : LineViewQuickAction() {
    override val isEnabled: Boolean = true
}
