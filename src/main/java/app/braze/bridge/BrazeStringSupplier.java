/*
 * Binds a string to one of twenty-four static calls, chosen by an index, and exposes the result
 * through a Kotlin no-argument function. The constructor stores both values. On each invoke the
 * switch picks the call, passes it the stored string and returns what it returns, with no caching
 * between invocations. The calls span triggers, configuration, validation, logging, file
 * utilities, user, storage, request, URI, in-app message and push classes.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.configuration.BrazeConfigurationProvider;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.push.BrazeFirebaseMessagingService;
import com.braze.push.BrazeNotificationActionUtils;
import com.braze.push.BrazeNotificationUtils;
import com.braze.storage.y_2;
import com.braze.support.BrazeFileUtils;
import com.braze.support.BrazeLogger;
import com.braze.support.ValidationUtils;
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer;
import com.braze.ui.support.UriUtils;

import kotlin.jvm.functions.Function0;

    // Passes the stored string to the Braze call selected by caseIndex.
    public final class BrazeStringSupplier
    implements Function0 {
    
    /**
     * The only input handed to every branch. It is not checked here, so the receiving call sees
     * whatever the constructor received, null included.
     */
    public final String argument;
    /**
     * Values 0 to 22 each pick a call, and any other number uses default.
     */
    public final int caseIndex;
    
    public BrazeStringSupplier(String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }
    
    @Override
    public final Object invoke() {
        // Case 0's empty label sends index 0 past the switch to the final return. No other label
        // falls through.
        switch (this.caseIndex) {
            default: {
                // Any index outside 0 to 22, for example 23 or -1, runs the image loader call, so
                // a wrong index yields a different result instead of an error.
                return DefaultBrazeImageLoader.j(this.argument);
            }
            case 22: {
                return com.braze.triggers.managers.g_2.b(this.argument);
            }
            case 21: {
                return com.braze.triggers.managers.b_2.c(this.argument);
            }
            case 20: {
                return com.braze.configuration.e_2.c(this.argument);
            }
            case 19: {
                return BrazeConfigurationProvider.r(this.argument);
            }
            case 18: {
                return com.braze.communication.dust.h_2.b(this.argument);
            }
            case 17: {
                return ValidationUtils.i(this.argument);
            }
            case 16: {
                // Index 16 hands the string to the logger class, and index 17 above to the
                // validation utilities; each still returns whatever that call returns.
                return BrazeLogger.e(this.argument);
            }
            case 15: {
                return BrazeFileUtils.d(this.argument);
            }
            case 14: {
                return BrazeUser.S(this.argument);
            }
            case 13: {
                return Braze.E(this.argument);
            }
            case 12: {
                return Braze.i0(this.argument);
            }
            case 11: {
                return y_2.b(this.argument);
            }
            case 10: {
                return com.braze.storage.u_2.a(this.argument);
            }
            case 9: {
                return com.braze.storage.p_2.k(this.argument);
            }
            case 8: {
                return com.braze.requests.b_2.a(this.argument);
            }
            case 7: {
                return UriUtils.a(this.argument);
            }
            case 6: {
                return com.braze.models.inappmessage.b_2.a(this.argument);
            }
            case 5: {
                return BackgroundInAppMessagePreparer.i(this.argument);
            }
            case 4: {
                return BrazeNotificationUtils.q(this.argument);
            }
            case 3: {
                return BrazeNotificationActionUtils.k(this.argument);
            }
            case 2: {
                return BrazeFirebaseMessagingService.Companion.b(this.argument);
            }
            case 1: {
                return BrazeFirebaseMessagingService.d(this.argument);
            }
            case 0: 
        }
        // Reached only by index 0, after its empty case label.
        return com.braze.managers.i_2.c(this.argument);
    }
}
