/*
 * Function0 that runs one of six static factory calls, picked by a selector fixed at construction,
 * so one class can stand in for several no-argument lambdas.
 */
package app.braze.newsfeed;

import com.braze.ui.actions.NewsfeedAction;
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;

import kotlin.jvm.functions.Function0;

public final class BrazeNewsfeedSupplier implements Function0 {
    public final int selector;

    public BrazeNewsfeedSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selector 0 has an empty case and leaves the switch to return NewsfeedAction.a(). Any
        // value outside 0 to 4, such as 5 or -1, takes the default branch.
        switch (this.selector) {
            default: {
                return DefaultBannerWebViewClientListener.a();
            }
            case 4: {
                return com.braze.events.internal.dispatchmanager.a_2.a();
            }
            case 3: {
                return com.braze.events.a_2.Z();
            }
            case 2: {
                return com.braze.events.a_2.j();
            }
            case 1: {
                return com.braze.events.a_2.b();
            }
            case 0: 
        }
        return NewsfeedAction.a();
    }
}
