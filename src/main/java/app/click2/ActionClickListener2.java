/*
 * Routes a view click to one of three handlers chosen by kind when the listener is built: a dialog
 * button callback, a notification row in the notifications center, or a bicycle leg view. The
 * target, argument and which fields are stored untyped and only cast inside onClick. If kind does
 * not match the objects passed in, the mismatch surfaces as a ClassCastException at click time,
 * not at construction.
 */
package app.click2;

import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.View;

import analytics.AnalyticsEvent;

import notifications.NotificationsCenterHolder;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.itinerary2.view.leg.bicycle.ItineraryBicycleLegView;
import com.cytadex.app.useraccount.notifications.UserNotificationsCenterActivity;
import com.cytadex.gcm.notification.GcmNotification;
import com.cytadex.gcm.payload.GcmPayload;
import com.cytadex.itinerary.model.leg.Leg;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * 0 selects the dialog branch, 1 the notification branch, and every other value the bicycle
     * leg branch.
     */
    public final int kind;

    public final Object target;

    public final Object argument;

    public final int which;

    /**
     * Always builds a kind 0 listener, so the dialog button branch gets correctly typed objects.
     */
    public ActionClickListener2(CustomDialog dialog, DialogInterface.OnClickListener listener, int which) {
        this.kind = 0;
        this.target = dialog;
        this.argument = listener;
        this.which = which;
    }

    /**
     * The caller picks kind, and target and argument must match the types that branch casts to;
     * for example, kind 1 needs a NotificationsCenterHolder and a GcmNotification.
     */
    public ActionClickListener2(Object target, int which, Parcelable argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.which = which;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                CustomDialog dialog = (CustomDialog) target;
                ((DialogInterface.OnClickListener) argument).onClick(dialog, which);
                return;
            }
            case 1: {
                NotificationsCenterHolder holder = (NotificationsCenterHolder) target;
                GcmNotification notification = (GcmNotification) argument;
                UserNotificationsCenterActivity activity = holder.activity;
                // With no activity attached the click is dropped: nothing is marked read, redrawn
                // or logged.
                if (activity != null) {
                    // The read mark is recorded before the row at adapter position which is
                    // rebound, and the analytics event is submitted before the payload visitor
                    // acts on the click.
                    activity.notificationsManager.readTracker.markRead(notification);
                    activity.adapter.notifyItemChanged(which);
                    AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
                    builder.put(AnalyticsAttributeKey.TYPE, "notification_clicked");
                    GcmPayload payload = notification.payload;
                    builder.put(AnalyticsAttributeKey.PUSH_ID, payload.pushId);
                    activity.submit(builder.build());
                    payload.accept(activity.payloadVisitor);
                }
                return;
            }
            default: {
                ItineraryBicycleLegView legView = (ItineraryBicycleLegView) target;
                Leg leg = (Leg) argument;
                legView.onLegClicked(which, leg);
                return;
            }
        }
    }
}
