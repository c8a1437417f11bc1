package app.tripplan.ui;

import androidx.activity.a0_2;
import androidx.compose.runtime.a1_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.g_2;

import app.textfield.TextFieldHelpers;

import com.cytadex.data.taxiconfig.model.TaxiConfig;
import com.cytadex.data.tripplan.full.TodBanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The three captured objects change type with the variant. Variant 0 uses TodBanner.Entry,
 * TaxiConfig and a modifier; any other value uses a text field state and two Strings.
 */
public final class ComposeTripleLambda implements Function2 {
    public final int $variant;
    public final Object $banner;
    public final Object $taxiConfig;
    public final Object $unitIndicatorModifier;

    public ComposeTripleLambda(Object obj, Object obj2, Object obj3, int i2, int i4) {
        this.$variant = i4;
        this.$banner = obj;
        this.$taxiConfig = obj2;
        this.$unitIndicatorModifier = obj3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        int i4 = this.$variant;
        Object obj3 = this.$unitIndicatorModifier;
        Object obj4 = this.$taxiConfig;
        Object obj5 = this.$banner;
        // The casts below throw ClassCastException unless the captured objects match the variant
        // given to the constructor.
        switch (i4) {
            case 0:
                TodBanner.Entry banner = (TodBanner.Entry) obj5;
                TodBannerKt.RouteLabel(banner, (TaxiConfig) obj4, (g_2) obj3, composer, a0_2.B(1));
                return Unit.INSTANCE;
            default:
                a1_2 fieldState = (a1_2) obj5;
                TextFieldHelpers.renderTextField(fieldState, (String) obj4, (String) obj3, composer, a0_2.B(1));
                return Unit.INSTANCE;
        }
    }
}
