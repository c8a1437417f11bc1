/*
 * Function0 that returns the result of one of eight static calls, chosen by the selector passed to
 * the constructor. invoke keeps no cache, so each call runs the chosen method again.
 */
package app.braze.suppliers;

import com.braze.dispatch.f_2;
import com.braze.dispatch.h_2;
import com.braze.events.a_2;
import com.braze.ui.actions.UriAction;
import com.braze.ui.banners.listeners.DefaultBannerWebViewClientListener;

import kotlin.jvm.functions.Function0;

public final class BrazeSupplier implements Function0 {
    public final int selector;

    public BrazeSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selector 0 has an empty case and leaves the switch to return f_2.h(). Values outside 0
        // to 6, e.g. 7 or -1, return DefaultBannerWebViewClientListener.c().
        switch (this.selector) {
            default: {
                return DefaultBannerWebViewClientListener.c();
            }
            case 6: {
                return com.braze.images.a_2.b();
            }
            case 5: {
                return a_2.Y();
            }
            case 4: {
                return a_2.i();
            }
            case 3: {
                return a_2.e0();
            }
            case 2: {
                return UriAction.l();
            }
            case 1: {
                return h_2.a();
            }
            case 0: 
        }
        return f_2.h();
    }
}
