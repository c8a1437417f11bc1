/*
 * Handles the activity's launch intent once: on the first onStart it passes the current intent to
 * handleIntent with a null second argument. It then unregisters itself, so later starts do not
 * handle the intent again.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cytadex.app.home.HomeActivity;

public final class HomeStartObserver implements DefaultLifecycleObserver {
    public final HomeActivity activity;

    public HomeStartObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        HomeActivity homeActivity = activity;
        homeActivity.handleIntent(homeActivity.getIntent(), null);
        owner.getLifecycle().removeObserver(this);
    }
}
