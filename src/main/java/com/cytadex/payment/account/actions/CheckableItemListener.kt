package com.cytadex.payment.account.actions

import com.cytadex.design.view.list.AbstractListItemView
import com.cytadex.micromobility.purchase.step.filter.FilterStep.FilterStepCallback
import selection.SelectionAdapter

/**
 * Passes the position kept in the tag of a checked list item view on to the listener.
 */
class CheckableItemListener(private val listener: SelectionAdapter, private val type: Int) : AbstractListItemView.OnCheckedChangeListener {

    override fun onCheckedChanged(view: AbstractListItemView?, checked: Boolean) {

        // Only checks act and unchecks are ignored. The listener must implement the callback that
        // matches the type, or the cast throws.
        when (type) {
            TYPE_ROUTE_SELECTION -> {
                // Gets the item position from the view's tag.
                val position = view?.tag as Int
                if (checked)
                    (listener as SelectRouteClickListener.Callback).onItemChecked(position)
            }

            else -> {
                // Gets the item position from the view's tag.
                val position = view?.tag as Int?
                if (checked && position != null)
                    (listener as FilterStepCallback).onItemChecked(position)
            }
        }
    }

    companion object {
        /**
         * Any other type value is handled as a filter step, where a missing tag is ignored.
         */
        private const val TYPE_ROUTE_SELECTION = 0
    }
}
