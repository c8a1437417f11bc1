/*
 * Once the holder reports the navigation service ready, passes it to the owner's outer object
 * through setService, so the owner receives the service only after readiness.
 */
package app.callback;

import com.cytadex.navigation.NavigationBinder;
import com.cytadex.navigation.NavigationHolder;
import com.cytadex.navigation.NavigationService;

public final class NavigationServiceListener implements NavigationHolder.Listener {
    public final NavigationBinder.Owner owner;

    public NavigationServiceListener(NavigationBinder.Owner owner) {
        this.owner = owner;
    }

    @Override
    public final void onNavigationServiceReady(NavigationService service) {
        this.owner.outer.setService(service);
    }
}
