/*
 * Composable callback taking a `Composer` and an `Int` that passes three captured objects to one
 * of two functions chosen by the variant: `RouteLabel` for 0, `renderTextField` otherwise.
 */
package app.tripplan.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.textfield.TextFieldHelpers;

import com.cytadex.data.taxiconfig.model.TaxiInfo;
import com.cytadex.data.tripplan.full.TodBanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The three captured objects change type with the variant. Variant 0 uses TodBanner.Entry,
 * TaxiInfo and a modifier; any other value uses a text field state and two Strings.
 */
public final class ComposeTripleLambda implements Function2 {
    public final int $variant;
    public final Object $banner;
    public final Object $taxiConfig;
    public final Object $unitIndicatorModifier;

    /**
     * Arguments are stored in the order given whatever the variant; the variant comes from the
     * last parameter.
     */
    public ComposeTripleLambda(Object obj, Object obj2, Object obj3, int i2, int i4) {
        this.$variant = i4;
        this.$banner = obj;
        this.$taxiConfig = obj2;
        this.$unitIndicatorModifier = obj3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i4 = this.$variant;
        Object obj3 = this.$unitIndicatorModifier;
        Object obj4 = this.$taxiConfig;
        Object obj5 = this.$banner;
        switch (i4) {
            case 0:
                TodBanner.Entry banner = (TodBanner.Entry) obj5;
                TodBannerKt.RouteLabel(banner, (TaxiInfo) obj4, (Modifier) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                // Here the banner field holds the text field state, and the other two fields hold
                // the two Strings in the order the constructor received them.
                MutableState fieldState = (MutableState) obj5;
                TextFieldHelpers.renderTextField(fieldState, (String) obj4, (String) obj3, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
