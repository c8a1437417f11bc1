/*
 * Holds the current connect provider state, which starts empty, together with the application
 * context.
 */
package app.useraccount.connect;

import android.content.Context;

import androidx.annotation.NonNull;

import util.Preconditions2;

public final class ConnectStateManager {

    public static ConnectStateManager instance;

    @NonNull
    public final Context appContext;

    public ConnectProviderState connectState = new ConnectProviderState();

    public ConnectStateManager(@NonNull Context context) {
        Preconditions2.checkNotNull(context, "context");
        // Keeping the application context instead of the given one avoids tying this object to a
        // shorter-lived context.
        appContext = context.getApplicationContext();
    }

}
