/*
 * A single listener class serves many unrelated buttons: the constructor fixes an integer kind and
 * a target object, and onClick casts target to the type that kind expects and runs that action.
 * Most branches first log a BUTTON_CLICK analytics event tagged with a TYPE string, then navigate,
 * dismiss or move the map. Kind and target must be paired correctly by the caller, since a
 * mismatched target fails with ClassCastException only when the click happens. Both fields are
 * final, so the pairing is fixed for the listener's lifetime.
 */
package app.listeners;

import app.click2.DropDownItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import com.belsavik.justride.sdk.ui.features.ticket.TicketFragment;
import com.cytadex.CytadexApplication;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.compare.ItineraryCompareOnMapActivity;
import com.cytadex.app.linedetail.ui.LineDetailMapFragment;
import com.cytadex.app.map.MapBoundsCallback;
import com.cytadex.commons.geo.BoxE6;
import com.cytadex.extension.AnalyticsExtensions;
import com.cytadex.gcm.payload.GcmPayload;
import com.cytadex.gcm.popup.GcmPopup;
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity;
import com.cytadex.payment.account.profile.PaymentAccountAddProfileActivity;
import com.cytadex.payment.account.profile.PaymentAccountProfilesFragment;
import com.cytadex.payment.contacts.DispatchingCallback;
import com.cytadex.ticketing.purchase.PurchaseTicketActivity;
import com.cytadex.transit.TransitStop;
import com.cytadex.view.dialogs.DropDownListPopup;
import com.sanjuan.redtulum.R;

import utils.IntentUtils2;
import utils.DrawableUtils;

import dialogs.SimpleDialogFragment;

import alerts.ActivityFragment;

import app.messaging.PopupActionHandler;

import timepicker.TimePickerDismissListener;
import timepicker.TimePickerFragment;

import purchase.PurchaseFragment;

import gcmpopup.PopupFragment;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;

// Click handler shared by several screens; kind selects which action runs on target.
public final class DispatchingClickListener implements View.OnClickListener {

    /**
     * Values 0 to 10 pick a specific branch; any other value falls through to the default popup
     * branch.
     */
    public final int kind;
    /**
     * Held as Object; its runtime type must be the one the branch for kind casts it to.
     */
    public final Object target;

    public DispatchingClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Runs the same search that ImeDoneListener triggers from the keyboard's search
            // action.
            case 0: {
                ((SearchFragment)target).performSearch();
                return;
            }
            case 1: {
                // Delegates to a static helper on TicketFragment, passing the clicked view along.
                TicketFragment.x1((TicketFragment)target, view);
                return;
            }
            case 2: {
                ((SimpleDialogFragment)target).dismissAllowingStateLoss();
                return;
            }
            case 3: {
                ((DispatchingCallback)target).invoke(null);
                return;
            }
            case 4: {
                ActivityFragment dialog = (ActivityFragment)target;
                // The session is restored only when an owner activity exists and is active; the
                // dialog is dismissed either way.
                if (dialog.ownerActivity != null && dialog.ownerActivity.active) {
                    CytadexApplication.instance.restoreSession(dialog.ownerActivity.getSessionData(), dialog.ownerActivity, null);
                }
                
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 5: {
                MotPaymentAccountActivity activity = (MotPaymentAccountActivity)target;
                int initMarker = MotPaymentAccountActivity.INIT_MARKER;
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.put(AnalyticsAttributeKey.TYPE, "send_feedback_clicked");
                // The analytics event is submitted before the feedback screen is launched.
                activity.submitEvent(builder.build());
                Intent intent = IntentUtils2.createViewIntent(Uri.parse("cytadex://feedback").buildUpon().appendQueryParameter("o", "mot_feedback").build());
                // Setting the package makes the intent resolve only to activities inside this app.
                intent.setPackage(activity.getPackageName());
                IntentUtils2.startActivity(activity, intent);
                return;
            }
            case 6: {
                ((ItineraryCompareOnMapActivity)target).showOverview();
                return;
            }
            case 7: {
                TimePickerFragment fragment = (TimePickerFragment)target;
                // The clicked view's context backs both the adapter and the popup.
                Context context = view.getContext();
                ArrayAdapter adapter = new ArrayAdapter(context, R.layout.spinner_text_item_dropdown);
                // Entries are added in order, so position 0 is "leave now" and position 1 is
                // "depart at".
                adapter.add(fragment.getString(R.string.time_picker_leave_now));
                adapter.add(fragment.getString(R.string.time_picker_depart_at));
                DropDownListPopup popup = new DropDownListPopup(context);
                popup.setAdapter(adapter);
                // The popup is modal and anchored to the clicked view, so it opens beside the
                // button that was pressed.
                popup.setModal(true);
                popup.setAnchorView(view);
                // Item clicks are handled by DropDownItemClickListener, which receives the
                // fragment, the popup and selector 1.
                popup.setOnItemClickListener(new DropDownItemClickListener(fragment, popup, 1));
                popup.setOnDismissListener(new TimePickerDismissListener(fragment));
                popup.show();
                // The time view's arrow flips to point up while the popup is open.
                DrawableUtils.setDrawable(fragment.timeView, R.drawable.ic_arrow_up_16, 4);
                // The EDIT_TIME_CLICKED event is sent only after the popup has been shown.
                fragment.submit(new AnalyticsEventBuilder(AnalyticsEventKey.EDIT_TIME_CLICKED).build());
                return;
            }
            case 8: {
                PurchaseFragment fragment = (PurchaseFragment)target;
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.put(AnalyticsAttributeKey.TYPE, "purchase_clicked");
                fragment.submit(builder.build());
                // The purchase screen is started with both optional arguments null.
                fragment.startActivity(PurchaseTicketActivity.createStartIntent(view.getContext(), null, null));
                return;
            }
            case 9: {
                PaymentAccountProfilesFragment fragment = (PaymentAccountProfilesFragment)target;
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.put(AnalyticsAttributeKey.TYPE, "payment_account_adding_profile_clicked");
                fragment.submit(builder.build());
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this runs only on a live click.
                Context context = fragment.requireContext();
                int initFlag = PaymentAccountAddProfileActivity.INIT_FLAG;
                fragment.startActivity(new Intent(context, PaymentAccountAddProfileActivity.class));
                return;
            }
            case 10: {
                LineDetailMapFragment fragment = (LineDetailMapFragment)target;
                // The view's tag must hold a Boolean: a null tag throws NullPointerException on
                // unboxing, and any other type throws ClassCastException.
                boolean zoomedOut = ((Boolean)view.getTag()).booleanValue();
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.put(AnalyticsAttributeKey.TYPE, "zoom_out_in_clicked");
                AnalyticsExtensions.report(fragment, builder.build());
                // A false tag zooms out to the whole line's bounds; a true tag zooms in on the
                // selected stop.
                if (!zoomedOut) {
                    BoxE6 bounds = fragment.lineBounds;
                    // With no line bounds known yet, the click only logs the event.
                    if (bounds != null) {
                        // If the map is not ready, the zoom is deferred through MapBoundsCallback
                        // with the same bounds and selector 1.
                        if (!fragment.isMapReady()) {
                            fragment.runWhenMapReady(new MapBoundsCallback(fragment, bounds, 1));
                        }
                        else {
                            fragment.lineBounds = bounds;
                            fragment.zoomToBounds(fragment.mapFragment, bounds, true);
                            // The zoom button is flipped to its other state once the line is
                            // framed.
                            fragment.updateZoomButton(true);
                        }
                    }
                }
                else {
                    TransitStop stop = fragment.selectedStop;
                    // With no stop selected, the zoom-in click does nothing beyond logging.
                    if (stop != null) {
                        fragment.zoomToStop(stop);
                    }
                }
                return;
            }
            default: {
                // Every kind outside 0 to 10 lands here, so target must be a PopupFragment.
                PopupFragment popupFragment = (PopupFragment)target;
                GcmPopup popup = popupFragment.getPopup();
                AnalyticsEventBuilder builder = new AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                // The push id from the popup's payload is attached so the click can be tied to its
                // notification.
                builder.put(AnalyticsAttributeKey.PUSH_ID, popup.payload.pushId);
                builder.put(AnalyticsAttributeKey.TYPE, "popup_html_action_button_type");
                popupFragment.sendEvent(builder.build());
                // The popup is dismissed before its payload action runs.
                popupFragment.dismiss();
                GcmPayload.Visitor<Void> visitor = PopupActionHandler.get().createVisitor(popupFragment.hostActivity);
                // A null visitor means there is no handler for the host activity, and the payload
                // is left unhandled.
                if (visitor != null) {
                    popup.payload.accept(visitor);
                }
                return;
            }
        }
    }
}
