/*
 * Describes the notification shown when a trip is near, as a NotificationInfo with a fixed icon,
 * priority, vibration and sound. Its colour comes from the theme, and its text names the transit
 * line. Every resource lookup goes through a context wrapped in the app theme when the object is
 * built. The line is formatted each time getText is called.
 */
package app.tripplan.notification;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.cytadex.transit.TransitLine;
import com.sanjuan.redtulum.R;

import utils.ContextColorUtils;
import util.Preconditions2;
import utils.ResourceUtils;

import android.view.ContextThemeWrapper;

import notification.NotificationInfo;

import app.callbacks6.ItineraryFormatter;

public final class ApproachingTripNotification implements NotificationInfo {

    @NonNull
    public final ContextThemeWrapper themedContext;

    /**
     * Unlike context, this is stored without a null check; getText passes it to
     * ItineraryFormatter.
     */
    public final TransitLine transitLine;

    public ApproachingTripNotification(@NonNull Context context, @NonNull TransitLine transitLine) {
        Preconditions2.checkNotNull(context, "context");
        // Wrapping the context in CytadexTheme lets getColor resolve R.attr.colorGood even when the
        // caller's context has another theme.
        themedContext = new ContextThemeWrapper(context, R.style.CytadexTheme);
        this.transitLine = transitLine;
    }

    @Override
    public int getIcon() {
        return R.drawable.img_notification_center_bell;
    }

    @Override
    public int getFlags() {
        throw null;
    }

    @Override
    public int getPriority() {
        return NotificationCompat.PRIORITY_DEFAULT;
    }

    @Override
    public long[] getVibrationPattern() {
        // Android patterns alternate off and on times in milliseconds: no initial delay, then
        // three 200 ms buzzes with 50 ms pauses between them.
        return new long[]{0, 200, 50, 200, 50, 200};
    }

    @Override
    public Integer getColor() {
        // Returns the data of the resolved colorGood attribute, which is why lookups use the
        // themed context.
        return ContextColorUtils.resolveAttribute(themedContext, R.attr.colorGood).data;
    }

    @Override
    public Uri getSoundUri() {
        // Builds a URI to the raw sound resource through the themed context's resources.
        return ResourceUtils.rawResourceUri(themedContext.getResources(), R.raw.notification_gettingclose);
    }

    @Override
    public Integer getLargeIconRes() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return themedContext.getResources().getString(R.string.tripplan_itinerary_approaching_notification_title);
    }

    @Override
    public CharSequence getText() {
        // The formatted line name fills the placeholder in the approaching-notification string.
        return themedContext.getString(R.string.tripplan_itinerary_approaching_notification, ItineraryFormatter.formatLine(themedContext, transitLine));
    }

    @Override
    public CharSequence getSubText() {
        return null;
    }
}
