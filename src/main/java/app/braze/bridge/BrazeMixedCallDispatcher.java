/*
 * Acts as a no-argument Kotlin function that, when invoked, passes two stored values to one of
 * thirteen operations picked by an integer case id and returns that operation's result. Both
 * values are kept as Object and cast to the types the chosen case needs, so each id must be paired
 * with values of matching types or invoke throws ClassCastException.
 */
package app.braze.bridge;

import android.net.Uri;
import android.os.Bundle;

import com.braze.enums.Channel;
import com.braze.models.push.BrazeNotificationPayload;
import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.actions.brazeactions.steps.StepData;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.text.Regex;

import org.json.JSONObject;

import serialization.EnumTypeDescriptor;
import serialization.EnumTypeSerializer;
import serialization.GeneratedDescriptor;
import tripplan.actions.EventFactory;

/**
 * Runs one of several callbacks that take two values, chosen by the case id.
 */
public final class BrazeMixedCallDispatcher implements Function0 {

    public final int caseId;
    public final Object first;
    public final Object second;

    public BrazeMixedCallDispatcher(int i, Object first, Object second) {
        this.caseId = i;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.caseId;
        Object second = this.second;
        Object first = this.first;
        // Ids 0 to 11 each pick a branch; 12 and every other value, negative ones included, go to
        // the default branch.
        switch (i) {
            case 0:
                return com.braze.managers.h_2.a((com.braze.managers.h_2) first, (List) second);
            case 1:
                return DefaultInAppMessageWebViewClientListener.e((Uri) first, (String) second);
            case 2:
                ((Function1) first).invoke(new EventFactory.IntermediateLocationModeSelected((TripPlanIntermediateLocationMode) second));
                return Unit.INSTANCE;
            case 3:
                EnumTypeSerializer serializer = (EnumTypeSerializer) first;
                String str = (String) second;
                // A descriptor already set on the serializer is returned as it is; the enum
                // constants are read only when the field is null.
                GeneratedDescriptor descriptor = serializer.descriptor;
                if (descriptor == null) {
                    // No descriptor given: build one listing every enum constant by name
                    Enum[] values = serializer.values;
                    // The new descriptor is named by the second value and given the constant
                    // count, so for an enum array of three constants it gets a count of three and
                    // then receives those three names in array order.
                    descriptor = new EnumTypeDescriptor(str, values.length);
                    for (Enum value : values) {
                        descriptor.addElement(value.name(), false);
                    }
                }
                // A descriptor built above is not stored back on the serializer, so each call made
                // while its field stays null builds a new one.
                return descriptor;
            case 4:
                String name = (String) first;
                return BrazeNotificationPayload.Companion.a((Bundle) second, name);
            case 5:
                return com.braze.requests.d_2.a((com.braze.requests.d_2) first, (JSONObject) second);
            case 6:
                Regex.Companion companion = Regex.Companion;
                return ((Regex) first).b((CharSequence) second);
            case 7:
                return com.braze.storage.h0_2.b((String) first, second);
            case 8:
                return com.braze.storage.v_2.a((com.braze.storage.v_2) first, (Set) second);
            case 9:
                return com.braze.triggers.managers.b_2.a((String) first, (Map) second);
            case 10:
                return BrazeActionParser.j((Channel) first, (Uri) second);
            case 11:
                return com.braze.events.d_2.a((Class) first, (com.braze.events.d_2) second);
            default:
                return StepData.e((IntRange) first, (StepData) second);
        }
    }
}
