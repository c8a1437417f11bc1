@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.content

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui.button.ButtonStyle
import button.Spacer
import button.contentPadding
import com.cytadex.core.common.util.getLocale
import com.cytadex.core.model.time.UtcTime
import com.cytadex.feature.tripplan.model.TripPlanState2
import dates.dayFormat
import dates.relativeDayName
import java.util.Date
import kotlin.time.DurationUnit
import resources.ImageIcon
import resources.resolveText

/**
 * Variant 0 draws the alert button label from a TripPlanState2.Error. Any other variant draws one
 * pager page from a list of UtcTime.
 */
class PagerOrButtonContent(
    @JvmField val data: Any,
    @JvmField val variant: Int,
) : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (variant) {
            0 -> {
                val uiState = data as TripPlanState2.Error
                p1 as RowScope
                val style = p2 as ButtonStyle
                val composer = p3 as Composer
                var dirty = p4 as Int
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(style)) 32 else 16
                }
                if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
                    val actionIcon = uiState.actionIcon
                    // With no action icon, both the icon and its spacer are skipped, so the label
                    // stands alone.
                    if (actionIcon == null) {
                        composer.startReplaceGroup(-475746662)
                    } else {
                        composer.startReplaceGroup(-475746661)
                        ImageIcon(actionIcon, contentPadding(style), null, composer, 0, 12)
                        Spacer(style, null, composer, (dirty shr 3) and 0xe)
                    }
                    composer.endReplaceGroup()
                    TextKt.b(resolveText(uiState.actionText, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // page must be a valid index into dates, and every entry must be a UtcTime, or the
                // cast fails.
                val dates = data as List<*>
                p1 as PagerScope
                val page = p2 as Int
                val composer = p3 as Composer
                p4 as Int
                val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
                val time = (dates[page] as UtcTime).timeMillis
                // Today and tomorrow get a capitalized relative name, other days a formatted date.
                val text: String
                if (!DateUtils.isToday(time) &&
                    !DateUtils.isToday(kotlin.time.a_2.e(kotlin.time.a_2.m(kotlin.time.b_2.f(1, DurationUnit.DAYS))) + time)
                ) {
                    text = dayFormat.format(Date(time))
                } else {
                    text = relativeDayName(context, time)
                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(getLocale(context)) else it.toString() }
                }
                TextKt.b(text, o0_2.c(Modifier, 1.0f), 0L, 0L, null, null, null, 0L, null,
                    androidx.compose.ui.text.style.g_2(3), 0L, 0, false, 0, 0, null, null, composer, 48, 0,
                    130556)
            }
        }
    }
}
