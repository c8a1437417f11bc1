/*
 * Shows the learn-more content for frequent lines as a bottom sheet. `onCreateDialog` supplies the
 * sheet container, and `onCreateView` inflates the content it holds. `onStart` logs a
 * content-shown event. `onViewCreated` wires the button to a `FrequentLinesClickListener` with
 * kind 1, which logs a dismiss event and closes this sheet.
 */
package com.cytadex.app.home.lines.favorites

import analytics.AnalyticsEvent.AnalyticsEventBuilder
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.DefaultCompatDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent as logEvent
import com.sanjuan.redtulum.R

class FrequentLinesLearnMoreSheet : DefaultCompatDialogFragment() {

    /**
     * Replaces the default dialog so the inflated view appears as a bottom sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.frequent_learn_more_bottom_sheet, container, false)

    override fun onStart() {
        super.onStart()

        // `onStart` runs every time the fragment becomes visible again, so one sheet instance can
        // log this event more than once.
        logEvent(
            AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                .addAttribute(AnalyticsAttributeKey.TYPE, "frequent_lines_learn_more_dialog")
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // `!!` throws if the layout has no view with this id. Any non-zero kind selects the
        // listener's dismiss branch, and passing `this` satisfies its cast.
        view.findViewById<Button>(R.id.button)!!.setOnClickListener(FrequentLinesClickListener(this, 1))
    }
}
