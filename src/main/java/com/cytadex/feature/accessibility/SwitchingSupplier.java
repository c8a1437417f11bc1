package com.cytadex.feature.accessibility;

import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;

/**
 * The value returned by invoke() depends only on the id fixed at construction. Ids 0 to 4 and 12
 * pick a specific value, and any other id, negative ones included, falls through to the default
 * branch. R8 merged the marketing SDK's and the JSON library's own lambdas into this class too;
 * their libraries hold them, so their ids are not here.
 */
public final class SwitchingSupplier<T> implements Function0<T> {
    public final int id;

    /**
     * The id is never validated. An unknown id does not fail; it quietly yields the default value.
     */
    public SwitchingSupplier(int i) {
        this.id = i;
    }

    /** The value for the id, typed as the caller expects it. */
    @Override
    @SuppressWarnings("unchecked")
    public final T invoke() {
        return (T) value();
    }

    private Object value() {
        // Cases 0 and 2 first read an activity's $stable field and discard it.
        switch (this.id) {
            case 0:
                {
                    // The value read here is unused. Only the returned flow key reaches the
                    // caller.
                    int stable = AccessibilityPreferencesActivity.$stable;
                    return AnalyticsFlowKey.USER_ACCESSIBILITY_PREF_ACTIVITY;
                }
            case 1:
                return "metro_area_country";
            case 2:
                {
                    int stable = HistoryTripPlanActivity.$stable;
                    return AnalyticsFlowKey.TRIP_HISTORY_ACTIVITY;
                }
            case 3:
                return com.cytadex.analytics.AnalyticsFlowKey.ZALRIRIX_ADDITIONAL_OPTIONS;
            case 4:
                return com.cytadex.analytics.AnalyticsFlowKey.VOUCHER_DETAILS_ACTIVITY;
            case 12:
                {
                    // Looked up reflectively; null when the class or method is absent.
                    Method method = null;
                    // Throwable is caught, not only ReflectiveOperationException, so linkage
                    // errors also end in a null result. Passing null as the parameter types asks
                    // for a no-argument method.
                    try {
                        method = Class.forName("io.ktor.utils.io.jvm.javaio.PollersKt")
                                .getMethod("isParkingAllowed", null);
                    } catch (Throwable e) {}
                    return method;
                }
            // Any other id, negative ones included.
            default:
                return null;
        }
    }
}
