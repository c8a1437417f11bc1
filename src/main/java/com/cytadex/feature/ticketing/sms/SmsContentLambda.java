/*
 * Defers a composable call until the composer invokes it: variant 0 renders SmsTicketsScreen with
 * a view model, variant 1 renders CarpoolMetaData, both with the stored modifier and flags.
 */
package com.cytadex.feature.ticketing.sms;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.tripplan.ui2.CarpoolMetaDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SmsContentLambda implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Holds an SmsTicketsViewModel when variant is 0 and a CarpoolMetadata when it is 1; the
     * constructor used fixes which, and invoke casts to match.
     */
    public final Object model;
    public final int variant;

    public SmsContentLambda(androidx.compose.ui.Modifier modifier, SmsTicketsViewModel viewModel, int changedFlags, int defaultFlags) {
        variant = 0;
        this.modifier = modifier;
        this.model = viewModel;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public SmsContentLambda(com.cytadex.feature.tripplan.model.CarpoolMetadata carpoolMetadata, androidx.compose.ui.Modifier modifier, int changedFlags, int defaultFlags) {
        this.variant = 1;
        this.model = carpoolMetadata;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object num) {
        switch (variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) num).intValue();
                // The bit of value 1 is forced on before updateChangedFlags, so stored flags of 6
                // are passed in as 7.
                int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SmsTicketsScreensKt.SmsTicketsScreen(modifier, (SmsTicketsViewModel) model, composer, i, defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) num).intValue();
                // Same flag step as variant 0; here the metadata comes first in the call and the
                // modifier second.
                int i2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                CarpoolMetaDataKt.CarpoolMetaData((com.cytadex.feature.tripplan.model.CarpoolMetadata) model, modifier, composer, i2, defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
