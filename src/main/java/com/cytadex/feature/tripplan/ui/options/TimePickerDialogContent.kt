/*
 * Supplies the body of an alert dialog. On each composition call it casts its four arguments to
 * the dialog scope, the padding, the composer and the change flags. It then emits
 * TimePickerContent with the held picker state, followed by TripPlanTimePicker with the held
 * coroutine scope, pager state and callback; otherwise it skips the group.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.Composer
import com.cytadex.core.design.component.picker.TimePickerContent
import app.dialog.AlertDialogScope
import functions.QuadFunction
import timepicker.TimePickerCallback

class TimePickerDialogContent(
    pickerState: androidx.compose.material3.s0_2,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    pagerState: DefaultPagerState,
    callback: TimePickerCallback,
) : QuadFunction {

    @JvmField val pickerState: androidx.compose.material3.r0_2 = pickerState
    @JvmField val coroutineScope: kotlinx.coroutines.CoroutineScope = coroutineScope
    @JvmField val pagerState: androidx.compose.foundation.pager.PagerState = pagerState
    @JvmField val callback: TimePickerCallback = callback

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val AlertDialog = p1 as AlertDialogScope
        val paddingValues = p2 as androidx.compose.foundation.layout.PaddingValues
        val composer = p3 as Composer
        val changed = p4 as Int
        // The first argument is false only when the bits under mask 129 equal 128. For example,
        // changed=128 lets the composer skip, while changed=0 or 129 gives true.
        if (composer.shouldExecute((changed and 129) != 128, changed and 1)) {
            TimePickerContent(0, null, pickerState, composer, null)
            TripPlanTimePicker(coroutineScope, pagerState, callback, composer, 0)
        } else composer.skipToGroupEnd()
        return Unit
    }
}
