/*
 * Builds the arguments for a call to SearchBarDefaults.a: the query, a remembered query-change
 * callback, a remembered search callback, the current active flag with a remembered setter, the
 * enableNewLanguage flag and three remembered composable lambdas. Composer slots are read in call
 * order, so the three rememberedValue calls must stay in this order and run on every execution.
 */
package com.cytadex.feature.settings.metro;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.i_2$a_2$a;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.room.j0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lambdas.StateSetterLambda;
import androidx.compose.runtime.Composer;

public final class MetroSearchBarLambda implements Function2 {
    public final String $query;
    public final Function1 $onQueryChange;
    public final MutableState $activeState;
    public final boolean $enableNewLanguage;
    public final int $$dirty;

    public MetroSearchBarLambda(String str, Function1 function1, MutableState activeState, boolean z, int i) {
        this.$query = str;
        this.$onQueryChange = function1;
        this.$activeState = activeState;
        this.$enableNewLanguage = z;
        this.$$dirty = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
        int $dirty = (Integer) obj2;
        if ($composer.shouldExecute(($dirty & 3) != 2, $dirty & 1)) {
            SearchBarDefaults searchBarDefaults = SearchBarDefaults.a;
            Function1 function1 = this.$onQueryChange;
            // Callbacks are remembered and only recreated when their captured values change
            boolean queryChangeChanged = $composer.changed(function1);
            Object queryCallback = $composer.rememberedValue();
            i_2$a_2$a empty = Composer.Companion.getEmpty();
            // A new MetroQueryLambda wrapping onQueryChange is made on the first run or when
            // Compose reports that the function changed; otherwise the stored one is reused.
            if (queryChangeChanged || queryCallback == empty) {
                queryCallback = new MetroQueryLambda(0, function1);
                $composer.updateRememberedValue(queryCallback);
            }
            Function1 onQueryChange = (Function1) queryCallback;
            Object searchCallback = $composer.rememberedValue();
            // This callback has no key, so the j0_2 object made on the first run is kept for as
            // long as this slot lives.
            if (searchCallback == empty) {
                searchCallback = new j0_2(11);
                $composer.updateRememberedValue(searchCallback);
            }
            Function1 fn = (Function1) searchCallback;
            MutableState activeState = this.$activeState;
            boolean active = (Boolean) activeState.getValue();
            // The StateSetterLambda below is rebuilt when the state object itself changes, not
            // when only its value changes.
            boolean activeStateChanged = $composer.changed(activeState);
            Object activeCallback = $composer.rememberedValue();
            if (activeStateChanged || activeCallback == empty) {
                activeCallback = new StateSetterLambda(activeState, 7);
                $composer.updateRememberedValue(activeCallback);
            }
            Function1 onActiveChange = (Function1) activeCallback;
            // The first lambda receives the same active state and the captured $$dirty; the second
            // receives the state and the query-change function.
            ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) ComposableLambdaKt.rememberComposableLambda(-1128952, true, new MetroCrossfadeLambda(activeState, this.$$dirty), $composer, 54);
            ComposableLambdaImpl composableLambdaImpl2 = (ComposableLambdaImpl) ComposableLambdaKt.rememberComposableLambda(444408359, true, new MetroScreensLambda(activeState, 0, 0, function1), $composer, 54);
            String str2;
            // str2 is assigned inside the constructor call, so the query reaches both this lambda
            // and the first argument of the search bar call below.
            ComposableLambdaImpl composableLambdaImpl3 = (ComposableLambdaImpl) ComposableLambdaKt.rememberComposableLambda(889945670, true,
                    new com.google.maps.android.compose.o_2(str2 = this.$query, function1, 1), $composer, 54);
            searchBarDefaults.a(str2, onQueryChange, fn, active, onActiveChange, null, this.$enableNewLanguage, composableLambdaImpl, composableLambdaImpl2, composableLambdaImpl3, null, null, $composer, 918552960, 0, 3104);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
