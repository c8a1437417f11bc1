@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.options

import android.content.Context
import android.text.format.DateUtils
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import buttons.ButtonContentSpacer
import buttons.SelectableButtonStyle
import buttons.buttonIconModifier
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.R
import composelambdas.StateLambda
import formatting.formatTime
import formatting.formatTripPlanTime
import functions.QuadFunction
import icons.timeButtonIcon
import resources.formattedStringResource
import resources.stringResource

class TripPlanTimeButtonContent(
    @JvmField val time: TripPlanTime,
    @JvmField val alphaState: State<*>,
) : QuadFunction {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val RoundButtonRow = p1 as androidx.compose.foundation.layout.RowScope
        val surfaceColor = p2 as SelectableButtonStyle
        val composer = p3 as Composer
        val changed = p4 as Int
        val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(surfaceColor)) 32 else 16) else changed
        if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            val text: String
            if (time.isNow) {
                composer.startReplaceGroup(1334670906)
                val trip_plan_time = R.string.trip_plan_time
                text = stringResource(composer, trip_plan_time)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1328436744)
                composer.endReplaceGroup()
                if (!DateUtils.isToday(time.timeMillis)) {
                    composer.startReplaceGroup(1334744903)
                    val time1 = formatTripPlanTime(
                        composer.consume(
                            LocalContext,
                        ) as Context, time.timeMillis, false,
                    )
                    text = time1
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1328436744)
                    composer.endReplaceGroup()
                    formatTime(composer.consume(LocalContext) as Context, time.timeMillis)
                    text = when (time.type) {
                        TripPlanTime.Type.DEPART -> {
                            composer.startReplaceGroup(-95485155)
                            val tripplan_itinerary_depart_picker = R.string.tripplan_itinerary_depart_picker
                            val text1 = formattedStringResource(
                                tripplan_itinerary_depart_picker, arrayOf<Any?>(),
                                composer,
                            )
                            composer.endReplaceGroup()
                            text1
                        }

                        TripPlanTime.Type.ARRIVE -> {
                            composer.startReplaceGroup(-95481987)
                            val tripplan_itinerary_arrive_picker = R.string.tripplan_itinerary_arrive_picker
                            val text2 = formattedStringResource(
                                tripplan_itinerary_arrive_picker, arrayOf<Any?>(),
                                composer,
                            )
                            composer.endReplaceGroup()
                            text2
                        }

                        TripPlanTime.Type.LAST -> {
                            composer.startReplaceGroup(-95478903)
                            val last_available_transit = R.string.last_available_transit
                            val text3 = stringResource(composer, last_available_transit)
                            composer.endReplaceGroup()
                            text3
                        }

                        else -> {
                            composer.startReplaceGroup(-95486370)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                }
            }
            val isNow = time.isNow
            val empty = Composer.Empty
            var m: Modifier = Modifier
            if (!isNow && !time.isFixed) {
                val finalTime = formatTripPlanTime(
                    composer.consume(
                        LocalContext,
                    ) as Context, time.timeMillis, true,
                )
                composer.startReplaceGroup(520321371)
                val voice_over_tripplan_time = R.string.voice_over_tripplan_time
                val text4 = formattedStringResource(
                    voice_over_tripplan_time,
                    arrayOf<Any?>(finalTime), composer,
                )
                val time_picker_select_time = R.string.time_picker_select_time
                val text5 = stringResource(composer, time_picker_select_time)
                val voiceOverText = "$text4$text5"
                composer.endReplaceGroup()
                val changedInstance = composer.changed(voiceOverText)
                var next = composer.rememberedValue()
                if (changedInstance || next === empty) {
                    next = com.braze.ui.o_2(voiceOverText, 3)
                    composer.updateRememberedValue(next)
                }
                m = androidx.compose.ui.semantics.p_2.b(
                    m, false,
                    next as Function1<Any?, Unit>,
                )
            }
            TextKt.b(
                text, m, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068,
            )
            ButtonContentSpacer(surfaceColor, null, composer, (dirty shr 3) and 0xe)
            val palette = timeButtonIcon()
            val m2 = buttonIconModifier(surfaceColor)

            val bVar2 = alphaState
            val cCRef3 = composer.changed(bVar2)
            var value2 = composer.rememberedValue()
            if (cCRef3 || value2 === empty) {
                value2 = StateLambda(bVar2, 9)
                composer.updateRememberedValue(value2)
            }
            IconKt.b(
                palette, null, androidx.compose.ui.graphics.g0_2.a(m2, value2 as Function1<Any?, Unit>), 0L, composer, 48, 8,
            )
        } else composer.skipToGroupEnd()
        return Unit
    }
}
