/*
 * Acts as a no-argument Kotlin function that, when invoked, passes one stored string to one of
 * fourteen Braze methods chosen by an integer case id and returns that result unchanged.
 */
package app.braze.bridge;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.managers.BrazeGeofenceManager;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of several Braze callbacks that take a string, chosen by the case id.
 */
public final class BrazeStringCallDispatcherOne implements Function0 {

    public final int caseId;
    public final String argument;

    /**
     * Takes the string before the case id, the reverse of the field order.
     */
    public BrazeStringCallDispatcherOne(String str, int i) {
        this.caseId = i;
        this.argument = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 12 each have a branch; 13 and any other value, negative ones included, call
        // DefaultBrazeImageLoader.e.
        switch (this.caseId) {
            case 0:
                return ((BrazeGeofenceManager.Companion) null).d(this.argument);
            case 1:
                return com.braze.managers.h_2.h(this.argument);
            case 2:
                return com.braze.managers.k0_2.b(this.argument);
            case 3:
                return com.braze.models.outgoing.event.a_2.d(this.argument);
            case 4:
                return com.braze.storage.p_2.c(this.argument);
            case 5:
                return com.braze.storage.p_2.l(this.argument);
            case 6:
                return Braze.D1(this.argument);
            // Ids 7 and 8 call two different BrazeUser methods with the same string, so only the
            // id tells them apart.
            case 7:
                return BrazeUser.U(this.argument);
            case 8:
                return BrazeUser.T(this.argument);
            case 9:
                return com.braze.support.d_2.a(this.argument);
            case 10:
                return com.braze.analytics.b_2.e(this.argument);
            case 11:
                return com.braze.triggers.managers.g_2.c(this.argument);
            case 12:
                return com.braze.triggers.utils.c_2.a(this.argument);
            default:
                return DefaultBrazeImageLoader.e(this.argument);
        }
    }
}
