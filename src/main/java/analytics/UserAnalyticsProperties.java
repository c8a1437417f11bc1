/*
 * Pushes user-level properties to Firebase Analytics. setUserProperties sets the user id and
 * resets payment and subscription flags to defaults, and setPaymentAccountId later overwrites the
 * payment fields.
 */
package analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import app.base.UserContext;

import com.google.firebase.analytics.FirebaseAnalytics;

import profile.UserProfile;

public final class UserAnalyticsProperties {

    public static void setPaymentAccountId(@NonNull Context context, String str) {
        FirebaseAnalytics firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context);
        firebaseAnalyticsInstance.setUserProperty("payment_account_id", str);
        // A null id gives "false"; any non-null id, even an empty one, gives "true".
        firebaseAnalyticsInstance.setUserProperty("has_payment_account", str != null ? "true" : "false");
    }

    public static void setUserProperties(@NonNull Context context, @NonNull UserContext userContext) {
        FirebaseAnalytics firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context);
        UserProfile userProfile = userContext.profile;
        firebaseAnalyticsInstance.setUserId(userProfile.id);
        // The bucket is the remainder mod 100, for example 1234 gives "34"; a negative number
        // keeps its sign, so -7 gives "-7".
        firebaseAnalyticsInstance.setUserProperty("user_bucket", String.valueOf(userProfile.number % 100));
        firebaseAnalyticsInstance.setUserProperty("metro_id", Integer.toString(userProfile.metro.id));
        firebaseAnalyticsInstance.setUserProperty("flavor_type", "world");
        // Overwrites any earlier setPaymentAccountId result, so that call must come after this
        // one.
        firebaseAnalyticsInstance.setUserProperty("has_payment_account", "false");
        firebaseAnalyticsInstance.setUserProperty("has_subscription", "false");
    }
}
