/*
 * Renders a Crossfade keyed on the current value of the isSearching state, with SearchLabelLambda
 * as its content, whenever Compose asks this lambda to execute.
 */
package com.cytadex.feature.settings.metro;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.animation.CrossfadeKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetroCrossfadeLambda implements Function2 {
    public final MutableState $isSearching;
    public final int $$dirty;

    public MetroCrossfadeLambda(MutableState isSearching, int i) {
        this.$isSearching = isSearching;
        this.$$dirty = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        int $dirty = (Integer) obj2;
        // For example, $dirty = 2 gives 2 & 3 = 2, so false is passed; $dirty = 3 or 0 passes
        // true.
        if ($composer.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            // The state is read on each execution, so a new value shows up the next time this
            // lambda runs.
            Boolean searching = (Boolean) $isSearching.getValue();
            CrossfadeKt.Crossfade(searching, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-1069973399, true, new SearchLabelLambda($$dirty), $composer, 54),
                    $composer, 24576, 14);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
