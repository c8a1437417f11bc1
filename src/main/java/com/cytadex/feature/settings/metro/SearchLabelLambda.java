/*
 * A three-argument composable lambda that shows either the search action text or the captured
 * label text, depending on the boolean passed in, and skips when nothing changed.
 */
package com.cytadex.feature.settings.metro;

import com.sanjuan.redtulum.R;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;


import androidx.compose.ui.res.StringResources_androidKt;

import app.compose.TextContentKt;

public final class SearchLabelLambda implements Function3 {
    public final int labelRes;

    public SearchLabelLambda(int labelRes) {
        this.labelRes = labelRes;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean showSearch = ((Boolean) obj).booleanValue();
        Composer composer = (Composer) obj2;
        int changedFlags = ((Number) obj3).intValue();
        // When bits 1 and 2 are both clear, the composer is asked whether showSearch changed and
        // adds 4 if it did or 2 if it did not.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed(showSearch) ? 4 : 2;
        }
        // With flags 2 the masked value is 2, not 18, so the body runs. A caller passing 18 skips
        // the changed check and may skip the body.
        if (composer.shouldExecute((changedFlags & 19) != 18, changedFlags & 1)) {
            if (showSearch) {
                // Distinct group keys keep the two branches apart, so switching showSearch
                // replaces the text instead of reusing the other branch's slots.
                composer.startReplaceGroup(-1747251194);
                TextContentKt.TextContent(StringResources_androidKt.stringResource(R.string.action_search, composer, 0), null, composer, 0, 2);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1747248710);
                TextContentKt.TextContent(StringResources_androidKt.stringResource(this.labelRes, composer, 0), null, composer, 0, 2);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
