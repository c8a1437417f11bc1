/*
 * Forwards a selected metro id to the view model as a ChangeMetroProgressIntent.
 */
package com.cytadex.feature.settings.metro.progress

class MetroSelectionListener(@JvmField val viewModel: ChangeMetroProgressViewModel) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val metroId = p1 as String
        val intent = ChangeMetroProgressIntent(metroId)
        viewModel.onChangeMetroProgressIntent(intent)
        return Unit
    }
}
