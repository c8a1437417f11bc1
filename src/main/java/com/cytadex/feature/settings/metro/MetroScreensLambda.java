/*
 * One Function2 class serves as several composable lambdas, and invoke picks among them by
 * variant. Each branch casts the two captured objects to the types its target needs and calls one
 * composable with the Composer passed in. Variants 0 and 2 and the default check the incoming
 * changed flags and may skip. Variants 1, 3, 4 and 5 always call their target. Variants 0 and 2
 * cache click handlers in the composer's remembered slots so that recomposition can reuse them.
 */
package com.cytadex.feature.settings.metro;

import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.activity.b0_2;
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.i_2$a_2$a;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import app.ui.button.ButtonVariantsKt;
import app.ui.button.TonalButtonColorsKt;

import com.cytadex.app.stoparrivals.OnBackPressedLambda;
import com.cytadex.data.tripplan.model.TripPlanLocation;
import com.cytadex.feature.environment.EnvironmentClickAction;
import com.cytadex.feature.settings.about.AboutClickAction;
import com.cytadex.feature.ticketing.sms.SmsTicketsScreens;
import com.cytadex.feature.tripplan.history.HistoryTripPlanState;
import com.cytadex.feature.tripplan.history.TripPlanHistoryComposables;
import com.cytadex.feature.tripplan.model.SectionMetadata;
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState;
import com.cytadex.feature.tripplan.preferences.walking.TripPlanWalkingPreferencesViewModel;
import com.cytadex.feature.tripplan.preferences.walking.WalkingPreferencesScreens;
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanMiscKt;

import app.permissions.AnalyticsComposeHelpers;
import app.permissions.BaseComposeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lambda.BaseFunction;

import app.tripplan.ui.TripPlanSectionsKt;

import theme.AppColors;
import theme.AppColorsKt;

public final class MetroScreensLambda implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 5 have their own cases, and every other value,
     * negatives included, falls to the fragment-content branch.
     */
    public final int variant;
    /**
     * An untyped capture whose real type depends on the variant: a MutableState in variants 0 and
     * 1, a TripPlanLocation in variant 3. A mismatch throws ClassCastException at invoke.
     */
    public final Object first;
    public final Object second;

    /**
     * The flags parameter is not stored.
     */
    public MetroScreensLambda(Object first, int flags, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores the function as the second capture, the same slot the other constructor fills.
     */
    public MetroScreensLambda(Object first, BaseFunction function, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = ((Number) obj2).intValue();
                // shouldExecute gets false as its first argument when the low two bits equal 2.
                // Flags 2 or 6 let the body be skipped, while 0 or 1 make it run.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // The owner can be null, and then the handler is built with a null dispatcher.
                    b0_2 dispatcherOwner = LocalOnBackPressedDispatcherOwner.a(composer);
                    OnBackPressedDispatcher onBackPressedDispatcher = null;
                    if (dispatcherOwner != null) {
                        onBackPressedDispatcher = dispatcherOwner.getOnBackPressedDispatcher();
                    }
                    // The non-short-circuit | makes every changed call run on each pass, so the
                    // composer records its comparisons in the same order every time.
                    boolean changed = composer.changed(this.first) | composer.changed(this.second) | composer.changedInstance(onBackPressedDispatcher);
                    Object onClick = composer.rememberedValue();
                    // The click handler is rebuilt only when a captured value changed or the
                    // cached slot holds the `Composer.Companion.getEmpty()` marker. Otherwise the instance returned by
                    // `w` is reused.
                    if (changed || onClick == Composer.Companion.getEmpty()) {
                        // Built from this pass's callback, dispatcher and state, so a change in
                        // any of them yields a fresh handler on the next rebuild.
                        onClick = new OnBackPressedLambda((Function1) this.second, onBackPressedDispatcher, (MutableState) this.first, 1);
                        composer.updateRememberedValue(onClick);
                    }
                    // The button colours come from the theme's background colour, read at this
                    // point through the LocalAppColors composition local.
                    ButtonVariantsKt.IconButton((Function0) onClick, null, false, null, TonalButtonColorsKt.tonalButtonColors(AppColorsKt.backgroundColor((AppColors) composer.consume(AppColorsKt.LocalAppColors), composer), 0L, composer, 5), LineGroupItem.content, composer, 196608, 14);
                } else {
                    // A skipped body still has to close its group, so the composer's slot
                    // positions stay aligned for the next sibling.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                // Unlike variant 0, there is no skip check here, so BuyTicketButton runs on every
                // invoke.
                SmsTicketsScreens.BuyTicketButton((MutableState) this.first, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            case 2:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = ((Number) obj2).intValue();
                if (composer2.shouldExecute((changedFlags2 & 3) != 2, changedFlags2 & 1)) {
                    // The first capture must be the SuccessState subtype, not just any
                    // HistoryTripPlanState, or this cast throws.
                    HistoryTripPlanState.SuccessState successState = (HistoryTripPlanState.SuccessState) ((HistoryTripPlanState) this.first);
                    Function1 callback = (Function1) this.second;
                    Modifier modifier = PaddingKt.j(Modifier.Companion, 0.0f, 0.0f, 0.0f, 32, 7);
                    TripPlanPayButtonUiState tripPlanPayButtonUiState = successState.payButtonUiState;
                    // Each handler has its own changed check and remembered slot. Both depend only
                    // on callback, so they are rebuilt together.
                    boolean changed2 = composer2.changed(callback);
                    Object firstAction = composer2.rememberedValue();
                    // The empty marker is read once and compared against both remembered values.
                    i_2$a_2$a empty = Composer.Companion.getEmpty();
                    if (changed2 || firstAction == empty) {
                        firstAction = new EnvironmentClickAction(1, callback);
                        composer2.updateRememberedValue(firstAction);
                    }
                    boolean changed3 = composer2.changed(callback);
                    Object secondAction = composer2.rememberedValue();
                    if (changed3 || secondAction == empty) {
                        secondAction = new AboutClickAction(1, callback);
                        composer2.updateRememberedValue(secondAction);
                    }
                    TripPlanMiscKt.TripPlanPayButton(modifier, tripPlanPayButtonUiState, (Function0) firstAction, (Function0) secondAction, composer2, 6);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                ((Number) obj2).intValue();
                // Cases 1, 3, 4 and 5 pass fixed constants (7, 1, 1, 49) to `RecomposeScopeImplKt.updateChangedFlags` rather than
                // the incoming int.
                TripPlanHistoryComposables.LocationRow((TripPlanLocation) this.first, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 4:
                ((Number) obj2).intValue();
                WalkingPreferencesScreens.WalkingPreferencesScreen((TripPlanWalkingPreferencesViewModel) this.first, (Function1) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 5:
                ((Number) obj2).intValue();
                TripPlanSectionsKt.renderSection((SectionMetadata) this.first, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int changedFlags3 = ((Number) obj2).intValue();
                if (composer3.shouldExecute((changedFlags3 & 3) != 2, changedFlags3 & 1)) {
                    // The default variant passes 0 as the changed flags, so the fragment content
                    // call gets no skip information from this lambda.
                    AnalyticsComposeHelpers.setFragmentContent((BaseComposeFragment) this.first, (ComposableLambdaImpl) this.second, composer3, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
