/*
 * Shows a left-pointing arrow vector inside a composable slot that takes four arguments, of which
 * only the composer and the changed flags are read. On the first call the vector is built from a
 * five-entry list and a solid colour and kept in a static field. Every later call reuses that
 * stored vector.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.EmptyList;

public final class ArrowLeftIconLambda implements sa0.o_2 {
    @Override
    public final Object invoke(Object scopeArg, Object styleArg, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The flags arrive boxed. A value of 128 makes the test below false, so the group may be
        // skipped, while 0 or 129 (bit 0 set) forces drawing.
        int intValue = ((Integer) changedArg).intValue();
        // Draw the icon unless the composer lets this group be skipped
        if (composer.shouldExecute((intValue & 129) != 128, intValue & 1)) {
            // The vector is built on first use and cached afterwards
            ImageVector imageVector = g1.b_2.a;
            if (imageVector == null) {
                // The name and 24 by 24 size and viewport are fixed, and the auto-mirror flag is
                // true, so the arrow is flipped in right-to-left layouts.
                ImageVector.Builder builder = new ImageVector.Builder("AutoMirrored.Filled.ArrowLeft", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                EmptyList emptyPath = androidx.compose.ui.graphics.vector.l_2.a;
                SolidColor solidColor = new SolidColor(androidx.compose.ui.graphics.x_2.b);
                ArrayList arrayList = new ArrayList(32);
                arrayList.add(new androidx.compose.ui.graphics.vector.e_2.f_2(14.0f, 7.0f));
                arrayList.add(new androidx.compose.ui.graphics.vector.e_2.m_2(-5.0f, 5.0f));
                arrayList.add(new androidx.compose.ui.graphics.vector.e_2.m_2(5.0f, 5.0f));
                arrayList.add(new androidx.compose.ui.graphics.vector.e_2.s_2(7.0f));
                arrayList.add(androidx.compose.ui.graphics.vector.e_2.b_2.c);
                ImageVector.Builder.a(builder, arrayList, solidColor);
                ImageVector imageVectorBuild = builder.b();
                // The static field is set before the vector is drawn, so every later call here
                // finds it non-null and skips the whole building branch.
                g1.b_2.a = imageVectorBuild;
                imageVector = imageVectorBuild;
            }
            // The vector, whether cached or just built, is passed with a null String and the
            // current composer.
            IconKt.b(imageVector, (String) null, null, 0L, composer, 48, 12);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
