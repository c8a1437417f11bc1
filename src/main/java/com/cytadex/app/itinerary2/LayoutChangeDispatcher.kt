/*
 * Sends one layout-change callback to one of three screens, chosen by kind. Kind 0 drives an
 * itinerary bottom sheet, kind 1 a TOD order activity, and any other value an itinerary steps
 * activity. The target is cast to the type that matches kind, so a mismatched pair throws
 * ClassCastException on the first layout.
 */
package com.cytadex.app.itinerary2

import android.view.View
import androidx.work.n_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.tod.order.TodOrderActivity
import com.sanjuan.redtulum.R
import app.transit.selection.ItineraryScrollRunnable

// kind selects which screen the target belongs to
class LayoutChangeDispatcher(private val target: Any, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            0 -> {
                val state = target as ItineraryBottomSheetState
                val behavior = state.behavior
                if (behavior.state != BottomSheetBehavior.STATE_DRAGGING) {
                    // Peek height follows the bottom coordinate of peekView within its parent.
                    // This step is skipped during a drag so the height does not change
                    // mid-gesture.
                    behavior.peekHeight = state.peekView.bottom
                    // Posting defers this work until after the current layout pass.
                    v.post(n_2(state.activity, state.contentView, behavior, 1))
                }
            }
            1 -> {
                (target as TodOrderActivity).applyLayout()
            }
            else -> {
                val activity = target as ItineraryStepsBaseActivity
                if (activity.pagerHolder != null) {
                    // The listener reacts only when the bounds actually changed, so layouts that
                    // keep the same size post no new scroll.
                    if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
                        // For example, a 1200px container with a 200px card_peek_size gives 1000,
                        // which goes both to the adapter and to the scroll runnable.
                        val height = activity.container.height - activity.resources.getDimensionPixelSize(R.dimen.card_peek_size)
                        val pagerAdapter = activity.pagerHolder.adapter
                        if (pagerAdapter is ItineraryStepsBaseActivity.ItineraryStepsClickHandler) {
                            pagerAdapter.peekHeight = height
                        }
                        activity.container.post(ItineraryScrollRunnable(height, 0, activity))
                    }

                }
            }
        }
    }
}
