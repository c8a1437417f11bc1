/*
 * Forwards every broadcast it receives to its RequestDispatcher's refresh and ignores the context
 * and intent, so every intent it is registered for triggers the same refresh.
 */
package app.resources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SyncBroadcastReceiver extends BroadcastReceiver {
    public final RequestDispatcher owner;
    public SyncBroadcastReceiver(RequestDispatcher requestDispatcher) {
        this.owner = requestDispatcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.refresh();
    }
}
