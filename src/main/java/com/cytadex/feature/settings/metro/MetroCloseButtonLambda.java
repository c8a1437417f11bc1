/*
 * Provides the content of two Compose buttons as a four-argument lambda: classId 0 shows a close
 * icon, described by the action_clear string, inside an IconButton, and any other value shows the
 * trip_plan_search_routes text inside a Button. Each branch casts its arguments to the row scope,
 * button state, Composer and boxed int, derives dirty flags from them, and then either emits its
 * content or skips the group. The close icon vector is built on first use and kept in a static
 * field, so later compositions reuse it.
 */
package com.cytadex.feature.settings.metro;

import com.sanjuan.redtulum.R;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.graphics.SolidColor;

import buttons.ButtonContentState;


import app.payment.token.ConversionAdapter;

import kotlin.Unit;
import kotlin.collections.EmptyList;


public final class MetroCloseButtonLambda implements sa0.o_2 {
    // Selects which button content this shared lambda renders
    public final int classId;

    public MetroCloseButtonLambda(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int classId = this.classId;
        // z stays false, so both conditional expressions below reduce to ($dirty & 129) != 128.
        boolean z = false;
        switch (classId) {
            case 0: {
                RowScope $this$IconButton = (RowScope) obj;
                ButtonContentState it = (ButtonContentState) obj2;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj3;
                // Trace: $dirty = 128 gives 128 & 129 = 128, so shouldExecute gets false and the
                // group may be skipped; $dirty = 129 gives 129 and $dirty = 0 gives 0, and both
                // pass true.
                int $dirty = ConversionAdapter.checkedIntValue((Integer) obj4, $this$IconButton, "$this$IconButton", it, "it");
                if ($composer.shouldExecute(($dirty & 129) != 128 ? true : z, $dirty & 1)) {
                    androidx.compose.ui.graphics.vector.c_2 closeIcon = h1.d_2.a;
                    // The field is null only before the first build; after the assignment below,
                    // every later composition from any instance takes the cached vector.
                    if (closeIcon == null) {
                        // Builds the "Filled.Close" vector once and caches it
                        androidx.compose.ui.graphics.vector.c_2.a_2 builder = new androidx.compose.ui.graphics.vector.c_2.a_2("Filled.Close",
                                24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        EmptyList emptyPath = androidx.compose.ui.graphics.vector.l_2.a;
                        SolidColor fill = new SolidColor(androidx.compose.ui.graphics.x_2.b);
                        androidx.compose.ui.graphics.vector.d_2 pathBuilder = new androidx.compose.ui.graphics.vector.d_2();
                        pathBuilder.f(19.0F, 6.41F);
                        pathBuilder.d(17.59F, 5.0F);
                        pathBuilder.d(12.0F, 10.59F);
                        pathBuilder.d(6.41F, 5.0F);
                        pathBuilder.d(5.0F, 6.41F);
                        pathBuilder.d(10.59F, 12.0F);
                        pathBuilder.d(5.0F, 17.59F);
                        pathBuilder.d(6.41F, 19.0F);
                        pathBuilder.d(12.0F, 13.41F);
                        pathBuilder.d(17.59F, 19.0F);
                        pathBuilder.d(19.0F, 17.59F);
                        pathBuilder.d(13.41F, 12.0F);
                        pathBuilder.a();
                        // The path is added with its solid fill before the vector is produced, so
                        // the cached icon already contains it.
                        androidx.compose.ui.graphics.vector.c_2.a_2.a(builder, pathBuilder.a, fill);
                        closeIcon = builder.b();
                        h1.d_2.a = closeIcon;
                    }
                    IconKt.b(closeIcon, b2.e_2.b($composer, R.string.action_clear), null, 0L, $composer, 0, 12);
                } else {
                    $composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                RowScope $this$Button = (RowScope) obj;
                ButtonContentState it2 = (ButtonContentState) obj2;
                androidx.compose.runtime.Composer $composer2 = (androidx.compose.runtime.Composer) obj3;
                // Uses the same flag derivation and 129/128 test as the icon branch, with the
                // Button row scope as the receiver.
                int $dirty = ConversionAdapter.checkedIntValue((Integer) obj4, $this$Button, "$this$Button", it2, "it");
                if ($composer2.shouldExecute(($dirty & 129) != 128 ? true : z, $dirty & 1)) {
                    TextKt.b(b2.e_2.b($composer2, R.string.trip_plan_search_routes), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer2, 0, 0, 131070);
                } else {
                    $composer2.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
