package com.cytadex.app.tod.order.extras

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import analytics.AnalyticsEvent
import analytics.LifecycleCallbackObserver
import androidx.core.view.children
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import collections.CollectionUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.AnalyticsSubmitter
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.NumericStepperView
import com.cytadex.design.view.list.ListItemView
import com.sanjuan.redtulum.R
import app.tod.order.TodOrderExtrasViewModel

class TodOrderExtrasSelectionDialogFragment : AnalyticsSubmitter<TodOrderActivity>(TodOrderActivity::class.java) {
    val viewModel: TodOrderExtrasViewModel by activityViewModels()

    /**
     * Holds the inflated rows: child 0 is the user seat and child i+1 is extra i of
     * taxiOrderExtras.
     */
    lateinit var containerView: LinearLayout

    private lateinit var saveButton: Button

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.ThemeOverlay_Cytadex_BottomSheetDialog_TopRoundedCorners)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tod_order_extras_selection_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The user seat row is saved too, with id "user_tag" and quantity 1. A row without a
        // String tag is saved with an empty id.
        outState.putParcelableArrayList(EXTRA_ITEMS, CollectionUtils.toArrayList(containerView.children.map {
            val itemView = it as ListItemView
            val viewId = itemView.getTag(R.id.view_tag_param1) as? String
            TodOrderSelectedExtra(viewId ?: "", (itemView.accessoryView as NumericStepperView).value)
        }.toList()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        containerView = view.findViewById<LinearLayout>(R.id.container)!!

        saveButton = view.findViewById<Button>(R.id.save_button)!!
        saveButton.setOnClickListener(TodOrderExtrasSaveClickListener(this))

        // The content-shown impression event is built once here. It is passed to
        // LifecycleCallbackObserver together with this fragment as target and
        // Lifecycle.State.RESUMED.
        val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
            put(AnalyticsAttributeKey.TYPE, "ride_options_impression")
        }.build()
        LifecycleCallbackObserver.observe(
            this,
            LifecycleCallbackObserver.ObserverTarget(this),
            Lifecycle.State.RESUMED,
            event
        )

        // Saved state takes precedence over the view model, so after recreation the steppers show
        // the values they held, even if the user never saved them.
        val selectedExtras = savedInstanceState?.getParcelableArrayList<TodOrderSelectedExtra>(EXTRA_ITEMS)
            ?: viewModel.todOrderExtras.value
        val taxiOrderExtras = viewModel.taxiOrderExtras.value

        // Without the list of offered extras there is nothing to build, so the dialog closes
        // before any rows are inflated.
        if (taxiOrderExtras == null) {
            dismissAllowingStateLoss()
            return
        }

        containerView.run {
            // Inflates one more row than there are extras: for example, 2 extras give 3 rows, at
            // indices 0, 1 and 2.
            UiUtils.inflateChildViews(this, R.layout.tod_order_extra_item, 0, 1 + taxiOrderExtras.size)

            // fill user seat item
            (this[0] as ListItemView).run {
                setTag(R.id.view_tag_param1, "user_tag")
                setIcon(R.drawable.ic_user_24_surface_inverse_emphasis_medium)
                setTitle(R.string.tod_passenger_order_my_seat_title)
                setSubtitle(R.string.tod_passenger_order_my_seat_subtitle)
                (accessoryView as NumericStepperView).run {
                    // disable value change
                    isEnabled = false
                    setValue(1, false)
                }
            }

            // If two selected entries share an id, associateBy keeps the last one.
            val selectedExtrasMap = selectedExtras?.associateBy { it.id }

            taxiOrderExtras.forEachIndexed { index, itemInfo ->
                val viewIndex = index + 1
                val selectedExtra = selectedExtrasMap?.get(itemInfo.id)
                (this[viewIndex] as ListItemView).run {
                    setTag(R.id.view_tag_param1, itemInfo.id)
                    setIcon(itemInfo.icon)
                    setTitle(itemInfo.title)
                    setSubtitle(itemInfo.subtitle)
                    (accessoryView as NumericStepperView).run {
                        // An extra with no selected entry starts at 0. The range is 0 up to that
                        // extra's maxQuantity, so a selected quantity of 2 with maxQuantity 3
                        // shows 2 within 0..3.
                        val quantity = selectedExtra?.quantity ?: 0
                        setValueRange(0, itemInfo.maxQuantity)
                        setValue(quantity, false)
                    }
                }
            }
        }

        val rootView = containerView.rootView
        // The root view's height is only known after layout, so peekHeight is set in a layout
        // callback. This makes the collapsed sheet as tall as the content.
        UiUtils.addOnLayoutCallback(rootView) {
            (dialog as? BottomSheetDialog)?.behavior?.peekHeight = rootView.height
        }
    }

    companion object {
        /**
         * Bundle key for the list written in onSaveInstanceState and read back in onViewCreated.
         */
        private const val EXTRA_ITEMS = "extra_items"
    }
}
