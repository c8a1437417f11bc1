/*
 * Supplies a dialog body that shows integer options in a wheel picker pager, driven by a
 * PagerState the caller owns.
 */
package com.cytadex.feature.tripplan.preferences.walking

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import com.cytadex.core.design.component.picker.WheelPickerPager
import app.dialog.AlertDialogScope

/**
 * Options are turned into strings in the same order, so pager page indexes match list indexes, and
 * the title becomes the picker's accessibility description.
 */
internal fun PickerDialogContent(
    options: ArrayList<Int>,
    pagerState: PagerState,
    title: String,
): @Composable AlertDialogScope.(PaddingValues) -> Unit = { paddingValues ->
    WheelPickerPager(
        values = options.map { it.toString() },
        state = pagerState,
        modifier = Modifier.padding(paddingValues),
        contentDescription = AnnotatedString(title),
    )
}
