/*
 * Bundles three deferred composable calls behind one Function2, chosen by a kind that each
 * constructor fixes: a styled surface for kind 0, a metro area list for kind 1, or an alert dialog
 * scope's content for kind 2. The Object fields target, secondary and content hold different types
 * per kind. invoke casts them back by kind and forwards them with the composer and the stored
 * changed mask, lowest bit set.
 */
package app.ui.button;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.dialog.AlertDialogScope;
import com.cytadex.data.gtfs.metroareas.MetroArea2;
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog;
import com.cytadex.feature.settings.metro.MetroSelectionUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PreferenceLambda implements Function2 {

    /**
     * Set only by the constructors to 0, 1 or 2; invoke's default branch serves kind 2.
     */
    public final int kind;
    public final androidx.compose.ui.Modifier modifier;
    public final int changed;
    /**
     * ButtonColors for kinds 0 and 2, or the selected MetroArea2 for kind 1.
     */
    public final Object secondary;
    /**
     * ButtonStyle, MetroAreaCatalog or AlertDialogScope, according to kind.
     */
    public final Object target;
    /**
     * ComposableLambdaImpl for kind 0, a Function2 callback for kind 1, a Function0 for kind 2.
     */
    public final Object content;


    /**
     * Kind 0 puts the style in target and the colors in secondary, the same slots case 0 of invoke
     * reads back.
     */
    public PreferenceLambda(ButtonStyle buttonStyle, ButtonColors buttonColors, androidx.compose.ui.Modifier modifier, ComposableLambdaImpl content, int changed) {
        this.kind = 0;
        this.target = buttonStyle;
        this.secondary = buttonColors;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Kind 1 puts the catalog in target, the selected area in secondary and the callback in
     * content.
     */
    public PreferenceLambda(MetroAreaCatalog metroAreaCatalog, MetroArea2 metroArea, Function2 callback, androidx.compose.ui.Modifier modifier, int changed) {
        this.kind = 1;
        this.target = metroAreaCatalog;
        this.secondary = metroArea;
        this.content = callback;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * Kind 2 keeps the dialog scope in target, the colors in secondary and the callback in
     * content, even though the parameters arrive in a different order.
     */
    public PreferenceLambda(AlertDialogScope alertDialogScope, Function0 callback, androidx.compose.ui.Modifier modifier, ButtonColors buttonColors, int changed) {
        this.kind = 2;
        this.target = alertDialogScope;
        this.modifier = modifier;
        this.secondary = buttonColors;
        this.content = callback;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        int changed = this.changed;
        androidx.compose.ui.Modifier modifier = this.modifier;
        Unit schedule_v1;
        switch (kind) {
            case 0:
                ButtonStyle buttonStyle = (ButtonStyle) this.target;
                ButtonColors buttonColors = (ButtonColors) this.secondary;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.content;
                Composer surfaceComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                // StyledSurface takes the mask and composer first and the content before the
                // modifier, style and colors, an order unlike the constructor's; for example a
                // stored changed of 0 is sent as updateChangedFlags(1).
                ButtonVariantsKt.StyledSurface(RecomposeScopeImplKt.updateChangedFlags(changed | 1), surfaceComposer, composableLambdaImpl, modifier, buttonStyle, buttonColors);
                schedule_v1 = Unit.INSTANCE;
                break;
            case 1:
                MetroAreaCatalog metroAreaCatalog = (MetroAreaCatalog) this.target;
                MetroArea2 selectedMetroArea = (MetroArea2) this.secondary;
                Function2 function2 = (Function2) this.content;
                Composer listComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The catalog, the selected area and the callback go in the order the kind 1
                // constructor received them, with the composer and mask last.
                MetroSelectionUiKt.MetroAreaList(metroAreaCatalog, selectedMetroArea, function2, modifier, listComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                schedule_v1 = Unit.INSTANCE;
                break;
            default:
                AlertDialogScope alertDialogScope = (AlertDialogScope) this.target;
                Function0 function0 = (Function0) this.content;
                ButtonColors colors = (ButtonColors) this.secondary;
                Composer dialogComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The call is made on the stored scope itself, so the dialog content comes from
                // that object, with colors between modifier and composer.
                alertDialogScope.content(function0, modifier, colors, dialogComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                schedule_v1 = Unit.INSTANCE;
                break;
        }
        return schedule_v1;
    }
}
