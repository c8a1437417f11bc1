/*
 * Holds one of two composable bodies chosen by kind and runs it when invoked with a composer and
 * an Integer changed mask. Kind 0 hands a RowScope to a stored composable lambda. Any other kind
 * reads content as a trip-plan UI state and payload as an event callback, and draws a pay button
 * unless the plan is in map mode. Both branches let Composer.shouldExecute decide between running
 * and skipping to the group end, then return Unit.
 */
package app.ui.button;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.cytadex.feature.settings.metro.MetroCallbackLambda;
import com.cytadex.feature.tripplan.history.EventDispatchAction;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState;
import com.cytadex.feature.tripplan.model.TripPlanUiState2;
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanMiscKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ContentLambda implements Function2 {

    /**
     * Picks the branch in invoke: 0 runs the row content, and every other value runs the trip-plan
     * pay button branch.
     */
    public final int kind;
    /**
     * A ComposableLambdaImpl for kind 0 or a TripPlanUiState2 for other kinds; the cast in invoke
     * throws if the type does not match the kind.
     */
    public final Object content;
    /**
     * The RowScope for kind 0; otherwise the Function1 that both remembered callbacks wrap.
     */
    public final Object payload;

    public ContentLambda(int kind, Object content, Object payload) {
        this.kind = kind;
        this.content = content;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit contentAlignedByEnum;
        switch (this.kind) {
            case 0: {
                ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.content;
                RowScope scope = (RowScope) this.payload;
                Composer composer = (Composer) obj;
                // More worked values: flags 0 gives shouldExecute(true, 0) and flags 1 gives
                // (true, 1); the first argument is false only when the low two bits equal 2.
                int flags = (Integer) obj2;
                // Runs the content only when the composer asks for it, otherwise skips the group.
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // The stored lambda always receives a changed mask of 0, whatever flags came
                    // in.
                    lambda.invoke(scope, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                contentAlignedByEnum = Unit.INSTANCE;
                break;
            }
            default: {
                TripPlanUiState2 state = (TripPlanUiState2) this.content;
                Function1 function1 = (Function1) this.payload;
                Composer composer = (Composer) obj;
                int flags = (Integer) obj2;
                // Worked values for the check: flags 2 gives the arguments (false, 0), and flags 3
                // gives (true, 1).
                if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
                    // Only the Success state is handled; any other TripPlanUiState2 throws
                    // ClassCastException here.
                    TripPlanUiState2.Success success = (TripPlanUiState2.Success) state;
                    if (success.contentUiMode != TripPlanContentUiMode.MAP) {
                        // Each branch opens a replace group with its own key, so switching between
                        // map and non-map mode replaces the group's contents instead of reusing
                        // them; the single endReplaceGroup after the branch closes whichever one
                        // was opened.
                        composer.startReplaceGroup(1764416710);
                        androidx.compose.ui.Modifier modifier = PaddingKt.j(Modifier.Companion, 0.0f, 0.0f, 0.0f, 32, 7);
                        TripPlanPayButtonUiState payButtonUiState = success.payButtonUiState;
                        // The two changed/rememberedValue pairs read consecutive remembered slots,
                        // so they must run in this same order on every composition or each
                        // callback would be read from the other's slot.
                        boolean changed = composer.changed(function1);
                        Object firstCallback = composer.rememberedValue();
                        // A new callback wrapping function1 is built only when K(function1) is
                        // true or w() returned Composer.Companion.getEmpty(). Otherwise the stored object is reused.
                        if (changed || firstCallback == Composer.Companion.getEmpty()) {
                            firstCallback = new MetroCallbackLambda(1, function1);
                            composer.updateRememberedValue(firstCallback);
                        }
                        Function0 function0 = (Function0) firstCallback;
                        boolean changed2 = composer.changed(function1);
                        Object secondCallback = composer.rememberedValue();
                        if (changed2 || secondCallback == Composer.Companion.getEmpty()) {
                            // Second remembered callback, an EventDispatchAction around the same
                            // function1. The pay button thus gets two Function0 values that are
                            // rebuilt only when function1 changes.
                            secondCallback = new EventDispatchAction(1, function1);
                            composer.updateRememberedValue(secondCallback);
                        }
                        TripPlanMiscKt.TripPlanPayButton(modifier, payButtonUiState, function0, (Function0) secondCallback, composer, 6);
                    } else {
                        // Map mode draws nothing but still opens a group, so the start/end pairing
                        // with endReplaceGroup holds on both paths.
                        composer.startReplaceGroup(1759797369);
                    }
                    composer.endReplaceGroup();
                } else {
                    // Skipping leaves the remembered callbacks and groups from the previous
                    // composition in place.
                    composer.skipToGroupEnd();
                }
                contentAlignedByEnum = Unit.INSTANCE;
                break;
            }
        }
        return contentAlignedByEnum;
    }
}
