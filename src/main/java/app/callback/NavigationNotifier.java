/*
 * Supplies the navigation service's notification. A given notification is returned unchanged, and
 * only null triggers building a fallback from the navigation channel, with the ride icon and the
 * navigation channel name string.
 */
package app.callback;

import com.sanjuan.redtulum.R;
import android.app.Notification;
import android.content.Context;

import androidx.core.app.q_2;


import com.cytadex.CytadexNotificationChannel;
import com.cytadex.navigation.NavigationService;

import java.util.function.UnaryOperator;

public final class NavigationNotifier implements UnaryOperator {
    public final NavigationService service;

    public NavigationNotifier(NavigationService service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object o) {
        Notification notification = (Notification) o;
        Context context = this.service;
        // Passing a notification through untouched lets callers supply their own.
        if (notification != null) {
            return notification;
        }

        // The service itself is the context for both the channel builder and the name string.
        q_2 builder = CytadexNotificationChannel.NAVIGATION.build(context);
        int icon = R.drawable.ic_notification_ride;
        builder.A.icon = icon;
        builder.e = q_2.b(context.getString(R.string.notification_channel_navigation_name));
        // ongoing, alert only once, maximum priority
        builder.d(2, true);
        builder.d(8, true);
        builder.j = 2;
        return builder.a();
    }
}
