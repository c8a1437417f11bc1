/*
 * Forwards callbacks from many interfaces to one target object fixed at construction: Task
 * continuations and listeners, future resolvers, converters, filters, listener calls and
 * window-inset handling. The methods that switch on kind (convert, invoke, onSuccess, then(Task),
 * then(Object)) use it to pick both the branch and the type target is cast to. The other methods
 * ignore kind and always cast target to one type. Both fields are final, so any state that changes
 * between calls lives in the target or in the objects it reaches. If a kind is paired with a
 * target of another type, the cast throws a ClassCastException when the callback fires, not when
 * the object is built.
 */
package app.callback;

import com.sanjuan.redtulum.R;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.camera.core.impl.v0_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.d_2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.abt.AbtException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.ui.features.ticket.TicketPresenter;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.model.MotActivationStationInfo;
import com.cytadex.app.mot.qr.MotQrFragment;
import com.cytadex.commons.extension.BundleExtensions;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.utils.RtlUtils;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.commons.view.window.WindowInsetsHandler;
import com.cytadex.database.DbEntityRef;
import com.cytadex.design.view.list.AbstractListItemView;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.domain.favorites.locations.FavoriteLocation;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.micromobility.MicroMobilityRideActivity;
import com.cytadex.micromobility.MicroMobilityRideDetailsActivity;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.cytadex.micromobility.ride.MicroMobilityRideStatusInfo;
import com.cytadex.micromobility.ride.MicroMobilityTiming;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PersonalDetails;
import com.cytadex.payment.account.paymentmethod.PaymentMethodActions;
import com.cytadex.payment.account.personalinfo.PaymentAccountDetailsActivity;
import com.cytadex.payment.confirmation.options.PaymentOptions;
import com.cytadex.payment.confirmation.summary.PaymentSummaryInfo;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData;
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextData;
import com.cytadex.transit.TransitAgency;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.CurrencyAmount;
import com.cytadex.util.ServerIdMap;
import com.cytadex.util.phone.PhoneUtils;
import com.cytadex.util.time.DateFormats;
import com.cytadex.view.address.Address;

import abt.AbtListener;
import analytics.AnalyticsEvent;
import analytics.marketing.LifecycleBinder;
import marketing.MarketingEvent;

import app.ads.AdLoader;
import app.ads.AdTimestamp;
import app.dispatch4.Presenter;
import app.callbacks5.ManualFareSelectionDialog;
import app.favorites.FavoritesProvider;
import app.payment.certificate.CertificateItemHost;
import app.payment.certificate.TextCertificateFragment;
import app.registration.InputFieldsInstructionsFragment;
import app.shared.Auth;
import app.shared.CameraControl;
import app.shared.CapturePipeline;
import app.stopimage.StopImageUrlTask;
import app.tasks.TaskRunnable;
import app.ui.callbacks.LocationMarkerHandler;
import app.ui.callbacks.RideMarkerTask;
import micromobility.MicroMobilityManager;

import broadcast.BroadcastHelper;
import checks.CaptureResultCheck;
import collections.CollectionUtils;
import collections.Converter;
import collections.Filter;
import collections.ListUtils;
import common.Executable;
import common.StringUtils;
import common.VersionUtils;
import config.AppConfiguration;
import configupdates.ConfigUpdateHandler;
import converters.QrCodeConverter;
import decorations.DividerItemDecoration;
import decorations.MarginItemDecoration;
import decorations.PaddingItemDecoration;
import futures.ActionCallback;
import futures.TimeoutFuture;
import listeners.ListenerCall;
import logging.Logger;
import preferences.BooleanPreferenceKey;
import remoteconfig.RemoteConfigHandler;
import requests.RequestResult;
import ridestatus.RideStatusUtils;
import routes.RemoveFavoriteRouteTask;
import steps.RegistrationStep;
import stopimages.StopImageResult;
import stops.StopImagesManagerFragment;
import updates.ConfigUpdate;
import updates.ConfigUpdateListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;

public final class ForwardingCallback implements Converter, Continuation, OnSuccessListener, Job, Executable,
        SuccessContinuation, a0_2, ActionCallback, CallbackToFutureAdapter.Resolver, OnCompleteListener,
        OnApplyWindowInsetsListener, Filter {
    /**
     * Branch selector for the switching methods. A value that matches no case goes to that
     * switch's default branch, so kind 3 passed to onSuccess runs the ride-screen branch.
     */
    public final int kind;
    /**
     * The object every method casts and acts on. Its required type depends on which interface
     * method is called and, for switching methods, on kind.
     */
    public final Object target;

    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Ignores its argument and returns a future that completes when a capture result reported to
     * the camera control passes the check built here, or that is bounded by the pipeline's shared
     * timeout. A listener is registered, its removal is tied to the listener's future, and that
     * future is wrapped with the scheduler-driven timeout.
     */
    @Override
    public ListenableFuture apply(Object o) {
        CapturePipeline.Pipeline pipeline = (CapturePipeline.Pipeline) target;
        long timeoutNanos = CapturePipeline.Pipeline.timeoutNanos;
        ScheduledExecutorService scheduler = pipeline.scheduler;
        CameraControl cameraControl = pipeline.cameraControl;
        CaptureResultCheck check = new CaptureResultCheck(9);
        // The pipeline timeout is kept in nanoseconds, but TimeoutFuture takes milliseconds. For
        // example, 1_500_000_000 ns becomes 1500 ms, and any sub-millisecond remainder is dropped.
        long timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos);
        CapturePipeline.ResultListener listener = new CapturePipeline.ResultListener(check);
        // The listener must be registered before the removal hook is attached, because the hook
        // undoes this registration.
        cameraControl.addCaptureResultListener(listener);
        TaskRunnable removeListener = new TaskRunnable(7, cameraControl, listener);
        SequentialExecutor executor = cameraControl.executor;
        CallbackToFutureAdapter.SafeFuture future = listener.future;
        // Queues removeListener on the camera control's sequential executor through the listener's
        // future, so the registration is undone through the same future that carries the result.
        future.b.addListener(removeListener, executor);
        return CallbackToFutureAdapter.getFuture(new TimeoutFuture(future, scheduler, timeoutMillis));
    }

    /**
     * Handles a returned result bundle and does not use the key argument.
     */
    @Override
    public void b(Bundle bundle, String key) {
        TextCertificateFragment fragment = (TextCertificateFragment) target;
        // The value is stored on the fragment before the status change and before getData, so both
        // run after the fragment already holds the new input.
        fragment.inputValue = BundleExtensions.getParcelableCompat(bundle, "inputFieldValue", InputFieldValue.class);
        fragment.updateView(PaymentCertificateStatus.PENDING);
        ProfileCertificateData data = fragment.getData();
        // Listeners are notified only when getData returns non-null. The data is cast to the text
        // variant, so any other ProfileCertificateData subtype would throw here.
        if (data != null) {
            fragment.notifyCallbacks(CertificateItemHost.CertificateDataListener.class,
                    new ListenerCall((ProfileCertificateTextData) data, 10));
        }
    }

    @Override
    public Object convert(Object o) {
        // Kind 0 looks up a stop by id, kind 5 parses a short and maps it, and every other kind
        // wraps a favorite location.
        switch (this.kind) {
        case 0:
            // Returns whatever the map holds for the id, so the result can be null if the map has
            // no entry for it.
            return (TransitStop) ((ServerIdMap) this.target)
                                 .get((ServerId) o);
        case 5:
            BooleanPreferenceKey.Value value = (BooleanPreferenceKey.Value) this.target;
            String text = (String) o;
            // parseShort accepts only decimal text in -32768..32767. For example, "12" maps the
            // value 12, while "40000" or "" throws NumberFormatException before the mapper runs.
            return value.valueMapper.map(Short.parseShort(text));
        // Every unmatched kind lands here, not just one reserved value. The item is created as an
        // inner instance of the observer's enclosing provider.
        default:
            FavoritesProvider.LocationsObserver observer = (FavoritesProvider.LocationsObserver) this.target;
            FavoriteLocation location = (FavoriteLocation) o;
            return observer.outer.new LocationItem(location);
        }
    }

    /**
     * Ignores kind and hands the job to a static method on TicketPresenter, with the cast target
     * as its argument.
     */
    @Override
    public JobResult execute() {
        return TicketPresenter.d((TicketPresenter) this.target);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Auth auth = (Auth) this.target;
        // The completer goes to a runnable queued on the auth executor. The resolver returns at
        // once, and the adapter's future settles only through that completer.
        auth.executor.execute(new v0_2(14, auth, completer));
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
        // It does not affect completion.
        return "triggerAePrecapture";
    }

    @Override
    public boolean invoke(Object o) {
        switch (this.kind) {
        // For kind 7 and kind 9 the call returns true, and for every other kind it returns false.
        case 7:
            ((InputFieldsInstructionsFragment.SecondaryActionListener) o)
                .onFooterActionClicked((InputSecondaryAction) this.target);
            return true;
        // Passes the connect info from the target to the listener, which must be a Presenter
        // because of the cast on the next line.
        case 9:
            AccountConnectInfo connectInfo = (AccountConnectInfo) this.target;
            RegistrationStep step = (Presenter) o;
            step.onAccountConnected(connectInfo);
            return true;
        // Forwards only the paymentMethod field of the args held in target.
        default:
            ((PaymentMethodActions.PaymentMethodListener) o)
                .onPaymentMethodSelected(((PaymentMethodActions.PaymentMethodArgs) this.target).paymentMethod);
            return false;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsHandler handler = (WindowInsetsHandler) this.target;
        // A new Rect is created on every insets dispatch, so a Rect previously read from
        // handler.insetsRect keeps the old values.
        handler.insetsRect = new Rect();
        handler.insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a());
        Rect rect = handler.insetsRect;
        View handlerView = handler.view;
        // Padding is applied only when the handler asks for it. Otherwise the insets are only
        // recorded in the rect.
        if (handler.applyPadding) {
            handlerView.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }

        // Drawing is skipped when there is nothing to draw or no one to draw for. For example,
        // all-zero insets give an empty rect and setWillNotDraw(true), even if a listener is set.
        view.setWillNotDraw(handler.insetsRect.isEmpty() || handler.listener == null);
        // Schedules a redraw on the next animation frame so that drawing code reads the updated
        // rect.
        view.postInvalidateOnAnimation();
        return insets.a.c();
    }

    /**
     * Fills the account details screen from the account-loading task. A failed task or a null
     * result shows an error toast and closes the screen, and loading is hidden in both cases.
     */
    @Override
    public void onComplete(Task task) {
        PaymentAccountDetailsActivity activity = (PaymentAccountDetailsActivity) this.target;
        activity.hideLoading();
        PaymentAccount account;
        // Task.getResult throws if the task failed, so the result is read only on success, and
        // failure falls through as a null account.
        if (task.isSuccessful()) {
            account = (PaymentAccount) task.getResult();
        } else {
            account = null;
        }

        // Assigned even when null, so the activity's field always reflects the latest load
        // attempt.
        activity.paymentAccount = account;
        if (account == null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, R.string.general_error_title, 0).show();
            activity.finish();
        } else {
            // The configuration is read from the activity's data store under the "CONFIGURATION"
            // key and cast; it is needed to format the name.
            AppConfiguration config = (AppConfiguration) activity.dataStore.get("CONFIGURATION");
            PersonalDetails details = activity.paymentAccount.personalDetails;
            String name = PersonalDetails.formatName(config, details);
            String email = details.email;
            AbstractListItemView nameItem = activity.nameItem;
            // Empty or missing name and email show as an empty subtitle instead of the raw value.
            nameItem.setSubtitle(StringUtils.isEmpty(name) ? "" : name);
            activity.emailItem.setSubtitle(StringUtils.isEmpty(email) ? "" : email);
            TextView subtitleView = activity.phoneItem.getSubtitleView();
            boolean isRtl = RtlUtils.isRtl(activity);
            // 5 = TEXT_ALIGNMENT_VIEW_START, 6 = TEXT_ALIGNMENT_VIEW_END
            int textAlignment = isRtl ? 6 : 5;
            // Gravity.START / Gravity.END
            int gravity = isRtl ? 8388613 : 8388611;

            // setTextAlignment exists only from API 17, so older releases fall back to gravity for
            // the same start or end alignment.
            if (VersionUtils.isAtLeast(17)) {
                subtitleView.setTextAlignment(textAlignment);
            } else {
                subtitleView.setGravity(gravity);
            }

            // Direction 0 is LAYOUT_DIRECTION_LTR. The phone number always reads left to right,
            // while the alignment chosen above still follows the locale.
            subtitleView.setLayoutDirection(0);
            String phoneNumber = activity.paymentAccount.personalDetails.phoneNumber;
            CharSequence phoneText;
            // A null phone number shows as empty. Otherwise it is formatted in international form
            // for display.
            if (phoneNumber != null) {
                phoneText = PhoneUtils.format(activity, phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            } else {
                phoneText = "";
            }

            subtitleView.setText(phoneText);
            AbstractListItemView dateItem = activity.dateItem;
            long birthDate = details.birthDate;
            String birthDateText;
            // -1 marks a missing birth date, which shows as an empty subtitle.
            if (birthDate == -1L) {
                birthDateText = "";
            } else {
                // Formats start and end as the same instant, so a single date is shown. Formatting
                // in UTC keeps a date stored as UTC midnight from showing as the previous day in
                // zones behind UTC.
                birthDateText = DateUtils.formatDateRange(activity, new Formatter(), birthDate, birthDate, 131092, "UTC")
                    .toString();
            }

            dateItem.setSubtitle(birthDateText);
            Address address = details.address;
            AbstractListItemView addressItem = activity.addressItem;
            CharSequence addressText;
            // A null address shows as empty. Otherwise its parts are joined in a fixed order.
            if (address != null) {
                Object[] countryArgs = new Object[2];
                Locale locale = VersionUtils.getLocale(activity.getResources().getConfiguration());
                // The country name is localized into the device language. For example, language
                // "fr" with code "DE" gives "Allemagne", which the format below turns into
                // "Allemagne (DE)".
                countryArgs[0] = new Locale(locale.getLanguage(), address.countryCode).getDisplayCountry();
                countryArgs[1] = address.countryCode;
                // A null locale in String.format means no locale-specific formatting. It only
                // places the country name and code into the pattern.
                addressText = StringUtils.join(StringUtils.DELIMITER, address.addressLine1, address.addressLine2,
                                               address.city,
                                               String.format((Locale) null, "%1$s (%2$s)",
                                                             countryArgs),
                                               address.state, address.postalCode);
            } else {
                addressText = "";
            }

            addressItem.setSubtitle(addressText);
        }
    }

    @Override
    public void onSuccess(Object o) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Fare list result. An empty list closes the dialog. Otherwise the list is shown with
            // item decorations sized from 16, 8 and 16 dp, converted to pixels with the dialog's
            // resources.
            case 2: {
                ManualFareSelectionDialog dialog = (ManualFareSelectionDialog) target;
                List list = (List) o;
                if (CollectionUtils.isEmpty(list)) {
                    dialog.close();
                } else {
                    Resources resources = dialog.getResources();
                    dialog.recyclerView.setAdapter(dialog.new FareAdapter(list));
                    dialog.recyclerView.i(MarginItemDecoration.create(UiUtils.dpToPx(resources, 16.0F)));
                    dialog.recyclerView.i(DividerItemDecoration.create(UiUtils.dpToPx(resources, 8.0F)));
                    dialog.recyclerView.i(PaddingItemDecoration.create(UiUtils.dpToPx(resources, 16.0F)));
                }
                return;
            }
            // QR viewer result. Nothing happens if the fragment has no activity. An empty list
            // finishes the activity, and a non-empty list is stored, rendered and reported.
            case 4: {
                MotQrFragment fragment = (MotQrFragment) target;
                List list = (List) o;
                Activity activity = fragment.activity;
                if (activity != null) {
                    if (CollectionUtils.isEmpty(list)) {
                        activity.finish();
                    } else {
                        fragment.activations = list;
                        // The station name comes from the first activation only. It is null when
                        // that activation has no station info or its stop reference resolves to
                        // null.
                        MotActivationStationInfo stationInfo = ((MotActivation) CollectionUtils.first(list)).stationInfo;
                        TransitStop stop;
                        if (stationInfo != null) {
                            stop = stationInfo.stopRef.get();
                        } else {
                            stop = null;
                        }

                        String stationName = stop != null ? stop.name : null;
                        fragment.qrView.setStationName(stationName);
                        // One QR code is produced for each activation, so the viewer shows all of
                        // them, not just the first.
                        ArrayList qrCodes = ListUtils.map(list, null, new QrCodeConverter(15));
                        fragment.qrView.setQrCodes(qrCodes);
                        // The analytics event uses the first activation's id and agency, but
                        // reports the count of the whole list.
                        MotActivation activation = (MotActivation) CollectionUtils.first(list);
                        AnalyticsEvent.AnalyticsEventBuilder builder =
                                new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
                        builder.putString(AnalyticsAttributeKey.TYPE, "mot_activation_qr_viewer_station_entrance_impression");
                        builder.putId(AnalyticsAttributeKey.ID, activation.id);
                        builder.putNumber(AnalyticsAttributeKey.COUNT, list.size());
                        AnalyticsAttributeKey agencyKey = AnalyticsAttributeKey.AGENCY_ID;
                        DbEntityRef<TransitAgency> agencyRef = activation.agencyRef;
                        // Stays null when the activation has no agency reference, so the event is
                        // sent with a null agency id.
                        ServerId agencyId = null;
                        if (agencyRef != null) {
                            agencyId = agencyRef.getServerId();
                        }

                        builder.putId(agencyKey, agencyId);
                        builder.putName(AnalyticsAttributeKey.AGENCY_NAME, activation.getAgencyName());
                        fragment.sendEvent(builder.build());
                        MarketingEvent.MarketingEventBuilder marketingBuilder =
                                new MarketingEvent.MarketingEventBuilder("train_ride_entrance_view");
                        marketingBuilder.putAttribute("mot", "feature");
                        MarketingEvent marketingEvent = marketingBuilder.build();
                        // The marketing event is bound to the fragment's lifecycle instead of
                        // being sent directly here.
                        LifecycleBinder.attach(fragment.requireContext(), fragment, marketingEvent);
                    }
                }
                return;
            }
            // Ignores the result and broadcasts the updated action through the manager's context,
            // so receivers refresh on their own.
            case 13: {
                MicroMobilityManager resolver = (MicroMobilityManager) target;
                Intent intent = new Intent("com.cytadex.micromobility.action.updated");
                BroadcastHelper.getInstance(resolver.context).sendBroadcast(intent);
                return;
            }
            // Ride screen update, reached for every kind other than 2, 4 and 13.
            default: {
                MicroMobilityRideActivity activity = (MicroMobilityRideActivity) target;
                MicroMobilityRide ride = (MicroMobilityRide) o;
                // Clears any timer from the previous update before the status branches decide
                // whether to install a new one. The ended statuses rely on this, because they set
                // no timer.
                activity.setTimer(null);
                LocationMarkerHandler markerHandler = activity.markerHandler;
                // The marker change is queued to run on the map.
                markerHandler.map.runOnMap(new RideMarkerTask(markerHandler, ride));
                LocationMarkerHandler centerHandler = activity.markerHandler;
                // Captures the map center on the calling thread. The task below then gets a fixed
                // value instead of reading the map from the computation executor.
                LatLonE6 center = LatLonE6.from(centerHandler.map.getCenter().getLatLng());
                // Runs on the computation executor with the ride and that center. Its result is
                // delivered on the main thread to a callback built with the marker handler and the
                // ride.
                Tasks.call(CytadexExecutors.COMPUTATION, new RemoveFavoriteRouteTask(5, ride, center))
                        .addOnSuccessListener(CytadexExecutors.MAIN_THREAD,
                        new com.belsavik.justride.sdk.ui.features.universalticket.b_2(9, centerHandler, ride));
                MicroMobilityRideStatusInfo statusInfo = ride.statusInfo;
                ServerId rideId = ride.rideId;
                MicroMobilityTiming timing = ride.timing;
                MicroMobilityRide.Status status = statusInfo.status;
                switch (status) {
                    // Reserved ride: the title becomes the reservation label and the timing is
                    // shown.
                    case RESERVED: {
                        ((Toolbar) activity.findViewById(R.id.tool_bar)).setTitle(R.string.reservation_label);
                        activity.showTiming(timing);
                        ListItemView timeView = (ListItemView) activity.findViewById(R.id.time);
                        long startMillis = timing.startMillis;
                        long endMillis = timing.endMillis;
                        // The reservation time and countdown timer appear only when both the start
                        // and the end are known (not -1). Otherwise the time row is hidden (8 is
                        // View.GONE) and no timer runs.
                        if (startMillis != -1L && endMillis != -1L) {
                            timeView.setIcon(R.drawable.ic_sand_clock_24_on_surface_emphasis_high);
                            timeView.setIconTopEndDecorationDrawable(null);
                            timeView.setTitle(DateFormats.formatTime(activity, startMillis));
                            timeView.setVisibility(0);
                            activity.setTimer(new MicroMobilityRideActivity.ReservationTimer(activity, timeView, ride));
                        } else {
                            timeView.setVisibility(8);
                            activity.setTimer(null);
                        }

                        ((TextView) activity.findViewById(R.id.instructions)).setVisibility(8);
                        activity.bindRideDetails(ride);
                        activity.bindActions(ride);
                        break;
                    }
                    // Pending ride: no timing, no timer, and a visible pending message in the
                    // instructions view.
                    case PENDING: {
                        ((Toolbar) activity.findViewById(R.id.tool_bar))
                                .setTitle(R.string.micro_mobility_pending_title);
                        activity.showTiming(null);
                        ((ListItemView) activity.findViewById(R.id.time)).setVisibility(8);
                        activity.setTimer(null);
                        TextView instructionsView = (TextView) activity.findViewById(R.id.instructions);
                        instructionsView.setText(R.string.micro_mobility_pending_message);
                        instructionsView.setVisibility(0);
                        activity.bindRideDetails(ride);
                        activity.bindActions(ride);
                        break;
                    }
                    // Active and paused rides share one layout: a duration row driven by a
                    // DurationTimer, with instructions hidden.
                    case ACTIVE:
                    case PAUSED: {
                        ((Toolbar) activity.findViewById(R.id.tool_bar))
                                .setTitle(R.string.micro_mobility_active_ride_title);
                        activity.showTiming(timing);
                        ListItemView timeView = (ListItemView) activity.findViewById(R.id.time);
                        timeView.setIcon(R.drawable.ic_clock_24_on_surface_emphasis_high);
                        timeView.setIconTopEndDecorationDrawable(null);
                        timeView.setTitle(R.string.duration_label);
                        timeView.setVisibility(0);
                        activity.setTimer(new MicroMobilityRideActivity.DurationTimer(timeView, ride));
                        ((TextView) activity.findViewById(R.id.instructions)).setVisibility(8);
                        activity.bindRideDetails(ride);
                        activity.bindActions(ride);
                        break;
                    }
                    // An ended, cancelled or completed ride opens the details screen for the same
                    // ride id and closes this one. The analytics below is still sent.
                    case ENDED:
                    case CANCELLED:
                    case COMPLETED: {
                        // The ride is over, so its details screen replaces this one
                        Intent intent = new Intent(activity, MicroMobilityRideDetailsActivity.class);
                        intent.putExtra("rideId", rideId);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    }
                    default:
                        break;
                }

                // The impression event is built for every status, including the ones that just
                // finished the activity.
                AnalyticsEvent.AnalyticsEventBuilder builder =
                        new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
                builder.putString(AnalyticsAttributeKey.TYPE, "micro_mobility_ride_impression");
                builder.putServerId(AnalyticsAttributeKey.ID, rideId);
                builder.putString(AnalyticsAttributeKey.PROVIDER, ride.provider);
                builder.putString(AnalyticsAttributeKey.ITEM_ID, ride.itemId);
                builder.putServerId(AnalyticsAttributeKey.VEHICLE_TYPE_ID, ride.vehicleTypeId);
                builder.putString(AnalyticsAttributeKey.STATUS, RideStatusUtils.toAnalyticsValue(status));
                AnalyticsAttributeKey timeKey = AnalyticsAttributeKey.TIME;
                Long time = null;
                // The time attribute depends on status. It is elapsed time for active and paused
                // rides, time left for reserved rides, and null for all others.
                switch (status) {
                    case ACTIVE:
                    case PAUSED:
                        // Elapsed active time is clamped at zero, so a start time ahead of the
                        // device clock reports 0 instead of a negative value.
                        time = Math.max(0L, System.currentTimeMillis() - timing.activeSinceMillis);
                        break;
                    case RESERVED:
                        // Remaining reservation time is not clamped. For example, end 10:05:00
                        // with now 10:03:00 gives 120000 ms, and after the end time passes the
                        // value turns negative.
                        time = timing.endMillis - System.currentTimeMillis();
                        break;
                    default:
                        break;
                }

                builder.putNumber(timeKey, time);
                // Balance attributes are added only when the status info carries a balance.
                CurrencyAmount balance = statusInfo.balance;
                if (balance != null) {
                    // Shifts the decimal point two places and truncates. For example, 12.34
                    // becomes 1234, and 1.239 becomes 123.
                    builder.putLong(AnalyticsAttributeKey.BALANCE, balance.amount.movePointRight(2).longValue());
                    builder.putString(AnalyticsAttributeKey.CURRENCY_CODE, balance.currencyCode);
                }

                activity.sendEvent(builder.build());
                return;
            }
        }
    }

    /**
     * Keeps only profiles whose id is not in the target set. For example, with set {A}, a profile
     * with id A is rejected and one with id B passes.
     */
    @Override
    public boolean accept(Object o) {
        return !((HashSet) this.target).contains(((PaymentProfile) o).id);
    }

    @Override
    public Object then(Task task) {
        int kind = this.kind;
        boolean activated = false;
        Object target = this.target;
        switch (kind) {
        // Remote config activation. The result is true only when the task succeeded, even if its
        // result is null or a listener step fails.
        case 1: {
            RemoteConfigHandler handler = (RemoteConfigHandler) target;
            if (task.isSuccessful()) {
                // The status channel is cleared only on success, so after a failure its contents
                // stay as they were.
                handler.statusChannel.clear();
                com.google.firebase.remoteconfig.internal.b_2 result =
                        (com.google.firebase.remoteconfig.internal.b_2) task.getResult();
                if (result != null) {
                    JSONArray experiments = result.d;
                    AbtListener abtListener = handler.abtListener;
                    if (abtListener != null) {
                        // Errors from parsing or from the ABT listener are swallowed, so they
                        // never block the config-update delivery below.
                        try {
                            abtListener.onUpdate(RemoteConfigHandler.parseJson(experiments));
                        }
                        catch (JSONException | AbtException e) {
                            // ignored
                        }
                    }

                    ConfigUpdateHandler updateHandler = handler.updateHandler;

                    // A conversion failure is logged and no update listener is notified. On
                    // success, each listener gets the same update through the handler's executor.
                    try {
                        ConfigUpdate update = updateHandler.converter.convert(result);
                        for (ConfigUpdateListener listener : updateHandler.listeners) {
                            updateHandler.executor.execute(new d_2(7, listener, update));
                        }
                    }
                    catch (FirebaseRemoteConfigException e) {
                        Logger.error("RemoteConfigHandler", e, "failed to convert config update");
                    }
                }

                activated = true;
            }

            return activated;
        }
        // Stop image result for every kind other than 1. Before returning the task's value, it
        // loads the app configuration into the fragment's reference if the reference is still
        // empty.
        default: {
            StopImagesManagerFragment fragment = (StopImagesManagerFragment) target;
            try {
                AtomicReference<AppConfiguration> configRef = fragment.configRef;
                // A config already present is kept, so the load runs only while the reference is
                // null.
                if (configRef.get() == null) {
                    configRef.set((AppConfiguration) ActivityExtensions.getAppDataManager(fragment.requireContext())
                            .getConfig("CONFIGURATION", false));
                }
            }
            catch (Exception e) {
                // A failed config load is only logged. The image result below is still returned.
                Logger.error("StopImagesManagerFragment", e, "failed to load config");
            }

            // Task.getResult throws if the task failed. Otherwise the request's value is cast to
            // StopImageResult.
            return (StopImageResult) ((RequestResult) task.getResult()).value;
        }
        }
    }

    @Override
    public Task then(Object o) {
        switch (this.kind) {
        // Kind 10 chains a computation-executor task built from the payment options and the
        // incoming summary info.
        case 10:
            PaymentOptions options = (PaymentOptions) this.target;
            PaymentSummaryInfo info = (PaymentSummaryInfo) o;
            return Tasks.call(CytadexExecutors.COMPUTATION,
                              new StopImageUrlTask(options, info));
        default:
            AdLoader loader = (AdLoader) this.target;
            Boolean result = (Boolean) o;
            // Records the load time before passing on the result, whether it is true or false.
            loader.lastLoadTime.set(AdTimestamp.now());
            // Returns an already-completed task, so the chain continues at once with the same
            // Boolean.
            return Tasks.forResult(result);
        }
    }
}
