/*
 * Composable content that shows an optional section title. A non-zero label resource id is looked
 * up as a string and drawn with SectionTitle; zero draws nothing.
 */
package com.cytadex.feature.tripplan.preferences;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import resources.StringLookup;
import sections.SectionTitleKt;

public final class TripPlanPreferencesLabelContent implements Function2 {
    public final int $labelResId;

    public TripPlanPreferencesLabelContent(int labelResId) {
        this.$labelResId = labelResId;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        int flags = (Integer) flagsObj;
        // The body can be skipped only when the low two flag bits equal 2, for example flags 2 or
        // 6. With flags 0, 1 or 3 it runs.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            // A zero resource id means there is no label to show.
            Integer num = !(this.$labelResId != 0) ? null : this.$labelResId;
            if (num == null) {
                // The empty and titled branches use separate group keys, so each branch's content
                // lives in its own group.
                composer.startReplaceGroup(654544841);
            } else {
                composer.startReplaceGroup(654544842);
                SectionTitleKt.SectionTitle(0, composer, null, StringLookup.string(composer, num.intValue()));
            }
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
