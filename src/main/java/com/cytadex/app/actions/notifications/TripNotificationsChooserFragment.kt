/*
 * Shows a bottom sheet listing the transit lines whose ids arrive in the arguments, and lets the
 * user pick one. newInstance packs the line ids and a request key into the arguments.
 * onViewCreated hands the ids to the view model, and the LiveData result replaces the placeholder
 * adapter with a line list. Tapping a row slides it down and fades it out. Only when that
 * animation ends is the line's id posted as a fragment result under the request key, after which
 * the sheet is dismissed.
 */
package com.cytadex.app.actions.notifications

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.DefaultCompatDialogFragment
import analytics.AnalyticsEvent
import adapters.ListItemAdapter
import adapters.PlaceholderAdapter
import holders.ClickTagHolder
import lists.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.trackEvent
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitLine
import com.sanjuan.redtulum.R

/**
 * Bottom sheet listing the lines from the "lineIds" argument. Picking one animates its row away,
 * then hands the line to the listener of its request key and dismisses.
 */
class TripNotificationsChooserFragment : DefaultCompatDialogFragment() {
    /**
     * viewModels scopes the model to this fragment, so it outlives configuration changes but not
     * the fragment itself.
     */
    private val viewModel by viewModels<TripNotificationsChooserViewModel>()
    /**
     * State is built on the first tap rather than at construction, so the RecyclerView is laid out
     * and has a height when the animation reads it; NONE suffices because addLine runs from click
     * callbacks on the main thread.
     */
    private val lazyState = lazy(LazyThreadSafetyMode.NONE) { State() }
    /**
     * The !! fails at first use if the fragment was created without the arguments that newInstance
     * sets.
     */
    private val lineIds by lazy { requireArguments().getParcelableArrayList<ServerId>("lineIds")!! }
    private val requestKey by lazy { requireArguments().getString("requestKey")!! }
    /**
     * Null until onViewCreated, or if the layout has no recycler_view; the safe calls then skip
     * adapter and height updates.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The tag passed in is the tapped row's View, which addLine animates; the third argument is
     * ignored.
     */
    private val clickListener = ListItemAdapter.ItemActionListener<TransitLine> { item, tag, _ -> addLine(item, tag) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.trip_notifications_chooser_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()

        val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
            .put(AnalyticsAttributeKey.TYPE, "line_selection_dialog")
            .build()
        trackEvent(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(view.context)
            addItemDecoration(DividerItemDecoration(view.context, R.drawable.divider_horizontal))
            // The placeholder stays until a successful load arrives.
            adapter = PlaceholderAdapter()
        }

        // Every new view starts a fresh load, and observing with viewLifecycleOwner stops delivery
        // when that view is destroyed; LiveData also replays the last stored result to the new
        // observer.
        viewModel.setLineIds(lineIds)
        viewModel.lines.observe(viewLifecycleOwner) {
            onLines(it)
        }
    }

    /**
     * Only a success swaps in the line list; a failure leaves the placeholder adapter showing.
     */
    fun onLines(responseLines: Result<List<TransitLine>>) {
        responseLines.onSuccess { lines ->
            val adapter = TransitLineAdapter(lines, R.layout.addable_line_template, clickListener)
            recyclerView?.adapter = adapter
        }
    }

    private fun addLine(transitLine: TransitLine, v: View) {
        val state = lazyState.value

        // The selection is reported once the exit animation ends
        state.animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit

            override fun onAnimationRepeat(animation: Animation) = Unit

            override fun onAnimationEnd(animation: Animation) {
                finish(transitLine.serverId)
            }
        })
        v.startAnimation(state.animationSet)
    }

    /**
     * Hands the line to the listener of the "requestKey" argument, under "lineId".
     */
    private fun finish(lineId: ServerId) {
        // The result is handed to the fragment manager under requestKey, so a listener registered
        // for that key receives lineId even though this sheet is dismissed right after.
        setFragmentResult(requestKey, bundleOf("lineId" to lineId))
        dismiss()
    }

    private inner class State {
        val animationSet = AnimationSet(true).apply {
            // The drop distance is the list height read once, when State is first built, or 0 with
            // no list; with a height of 800 px, the row falls 800 px over 400 ms.
            val moveDown = TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, (recyclerView?.height ?: 0).toFloat()
            )
            moveDown.duration = 400L
            moveDown.interpolator = AccelerateInterpolator()
            // fillAfter keeps the row moved and transparent after the animation ends, so it does
            // not snap back before dismiss.
            moveDown.fillAfter = true
            addAnimation(moveDown)

            val fadeOut = AlphaAnimation(1.0f, 0f)
            fadeOut.duration = 400L
            fadeOut.interpolator = AccelerateInterpolator()
            fadeOut.fillAfter = true
            addAnimation(fadeOut)
        }
    }

    companion object {
        /** The chooser of [lineIds]; the picked line goes to the fragment result listener of [requestKey]. */
        @JvmStatic
        fun newInstance(lineIds: List<ServerId>, requestKey: String) = TripNotificationsChooserFragment().apply {
            arguments = bundleOf("lineIds" to ArrayList(lineIds), "requestKey" to requestKey)
        }
    }

    interface OnLineSelectListener {
        fun onLineSelected(lineId: ServerId)
    }

    class TransitLineAdapter(
        items: List<TransitLine>,
        @LayoutRes layoutId: Int,
        itemActionListener: ListItemAdapter.ItemActionListener<TransitLine>?,
    ) : ListItemAdapter<TransitLine>(items, layoutId, itemActionListener) {
        override fun bindViewHolder(holder: ClickTagHolder, item: TransitLine) {

            // The cast relies on the root of addable_line_template, the layout onLines passes in,
            // being a ListItemView.
            val lineView = holder.itemView as ListItemView
            val transitLine = item

            // Null parts are dropped before joining: number "12" with a null destination gives
            // "12", while both present give "12" and the destination separated by one space.
            lineView.setTitle(listOfNotNull(transitLine.number, transitLine.destination).joinToString(" "))
        }
    }
}
