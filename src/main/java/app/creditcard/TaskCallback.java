/*
 * Gathers many Task, future, filter and UI callbacks in one class, where each instance holds a
 * target and an integer kind that selects which branch of a method runs. Each method casts target
 * and its argument to the types its branch expects. The kind given at construction must therefore
 * match both the target's type and the role the instance is registered for. Branches cover turning
 * a token into a CreditCardToken, ride lookup and cancel requests, tokenization status, feedback
 * and activation results, binding the ride details screen and updating ad proximity tags. Four of
 * the methods ignore kind entirely.
 */
package app.creditcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.camera2.internal.CaptureSession;
import androidx.camera.core.impl.v0_2;
import androidx.compose.runtime.g_2;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.impl.l0_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.ads.targerting.proximity.model.ProximityTagsInfo;
import com.cytadex.app.help.feedback.FeedbackFormActivity;
import com.cytadex.app.stopdetail.BaseSectionAdapter;
import com.cytadex.app.stopdetail.StopSectionAdapter;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.commons.utils.DrawableUtils;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.design.view.list.AbstractListItemView;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.core.model.image.Image;
import com.cytadex.micromobility.MicroMobilityRideDetailsActivity;
import com.cytadex.micromobility.action.MicroMobilityAction;
import com.cytadex.micromobility.damage.MicroMobilityReportedDamagesActivity;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.cytadex.micromobility.ride.MicroMobilityRideInfo;
import com.cytadex.micromobility.ride.MicroMobilityRideMetric;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.clearance.CreditCardToken;
import com.cytadex.payment.clearance.tokenization.TokenizeStatus;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.activation.BaseTicketActivationActivity;
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFare;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.TransitLine;
import com.cytadex.util.time.DateFormats;
import com.cytadex.util.time.Time;
import com.cytadex.view.cc.CardDetailsInput;
import com.cytadex.view.cc.CreditCardPreview;
import com.cytadex.view.cc.CreditCardType;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityCancelRideRequest;
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketingFare;

import utils.ContextColorUtils;
import app.utils.Executable;
import util.ObjectEquality;
import util.Preconditions2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import app.payment.tokenization.TokenizationFlow;

import app.resources.RequestDispatcher;

import app.ui.callbacks.AppAttrs;
import app.ui.callbacks.AppLayouts;
import app.ui.callbacks.LocationMarkerHandler;
import app.ui.callbacks.RideMapCallback;

import app.shared.PipelineCompletionListener;

import app.talritix.PurchaseStationMapper;
import app.purchasesteps.PurchaseStepHandler;

import collections.CollectionUtils;
import app.collections.ComponentsSource;
import collections.Converter;

import logging.Logger;

import analytics.AnalyticsEvent;
import app.background.BackgroundCall;
import app.dispatch3.MicroMobilityCancelRideRequest;
import app.dispatch3.MicroMobilityCancelRideResponse;
import app.deferred.DeferredValue;
import app.deferred.ValueProvider;
import app.fares.FareValidators;
import app.host.PluginHost;
import app.image3.ImageBinder;
import app.metrics.ConfigHolder;
import app.mobileads.MobileAdsManager;
import app.plugin.Plugin;
import app.proximity.ProximityTags;
import app.rideactions.ErrorHandlingFragment;
import app.rideanalytics.RideAnalytics;
import wallet.UserWallet;

// One class for several callbacks; kind selects the behaviour.
public final class TaskCallback implements SuccessContinuation, Converter, OnCompleteListener,
        DeferredValue.Handler, OnSuccessListener, CallbackToFutureAdapter.Resolver, ComponentsSource,
        Executable, OnFailureListener {

    /**
     * Chooses the branch in then, attachCompleter, filter, onComplete and onSuccess, while
     * onResult, convert, invoke and onFailure never read it.
     */
    public final int kind;
    /**
     * The object each branch acts on, and its runtime type must match what the chosen kind and
     * method cast it to: for example, then expects a CardDetailsInput for kind 0, a ServerId for
     * kind 7 and a RequestContext for any other kind.
     */
    public final Object target;

    /**
     * Nothing here ties kind to target, so a wrong pairing first shows up as a ClassCastException
     * when a callback method casts target; note that target comes first and kind second.
     */
    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 turns a token string into a CreditCardToken. Kind 7 finds a ride by id in a
     * UserWallet. Every other kind builds and runs a cancel-ride request for the ride passed in.
     */
    @Override
    public Task then(Object p1) {
        // Kinds 0 and 7 return inside the switch, and every other kind falls through to the
        // cancel-ride code after it, where p1 must be a MicroMobilityRide.
        Task task;
        switch (kind) {
          case 0: {
            CardDetailsInput input = (CardDetailsInput) target;
            String token = (String) p1;
            Object tokenCreator = CreditCardToken.CREATOR;
            Object previewCreator = CreditCardPreview.CREATOR;
            CreditCardType type = input.type;
            String number = input.number;
            int length = number.length();
            // Keeps only the last four characters for the preview: a 16-character number yields
            // the characters at indexes 12 to 15, while a number of four or fewer characters, such
            // as "123", is kept whole, and an empty number gives an empty string.
            String lastDigits = length > 4 ? number.substring(length - 4, length) : number;
            String expiration = input.expiration;
            String cardholder = input.cardholder;
            // The preview carries the card type, these last digits, the expiration and the
            // cardholder, so the full number does not go into the returned token.
            CreditCardPreview preview = new CreditCardPreview(type, lastDigits, expiration, cardholder);
            return Tasks.forResult(new CreditCardToken(token, preview));
          }
          case 7: {
            ServerId rideId = (ServerId) target;
            Iterable rides = ((UserWallet) p1).rides;
            Object found = null;
            // A wallet whose rides are null is handled like one with no match and ends in the
            // failed task below.
            if (rides != null) {
                Iterator iterator = rides.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // Linear search in which the first ride whose id equals rideId wins, so later
                    // rides with the same id are never reached.
                    if (((MicroMobilityRide) item).rideId.equals(rideId)) {
                        found = item;
                        break;
                    }
                }
            }
            MicroMobilityRide ride = (MicroMobilityRide) found;
            // A miss becomes a failed Task carrying ApplicationBugException with the id in its
            // message rather than a null result, so success-only continuations chained after it do
            // not run.
            task = ride != null
                          ? Tasks.forResult(ride)
                          : Tasks.forException(new ApplicationBugException("Couldn't find ride history with id: " + rideId));
            return task;
          }
        }

        // Default branch: target is the RequestContext and p1 the ride to cancel, and the request
        // is built from two string resource ids plus the response class it returns.
        RequestContext requestContext = (RequestContext) target;
        MicroMobilityRide ride = (MicroMobilityRide) p1;
        ExecutorService service = CytadexExecutors.IO;
        String serviceId = ride.serviceId;
        String itemId = ride.itemId;
        ServerId rideId = ride.rideId;
        MicroMobilityCancelRideRequest request = new MicroMobilityCancelRideRequest(
                requestContext,
                R.string.server_path_app_server_secured_url,
                R.string.api_path_micro_mobility_cancel_ride,
                true,
                MicroMobilityCancelRideResponse.class);
        // The body is built only after these checks, and building it reads rideId.id, which needs
        // a non-null rideId.
        Preconditions2.requireNonNull(serviceId, "serviceId");
        Preconditions2.requireNonNull(itemId, "itemId");
        Preconditions2.requireNonNull(rideId, "rideId");
        Object metaData = MVMicroMobilityCancelRideRequest.metaDataMap;
        int id = rideId.id;
        request.body = new MVMicroMobilityCancelRideRequest(serviceId, itemId, id);
        // The request itself is the Callable run on the IO executor, so the returned Task
        // completes with what it returns or fails with what it throws.
        return Tasks.call(service, request);
    }

    /**
     * Ignores kind: target must be a PluginHost, and the delivered value is cast to Plugin and
     * installed into that host.
     */
    @Override
    public void onResult(ValueProvider result) {
        PluginHost host = (PluginHost) this.target;
        ((Plugin) result.get()).install(host);
    }

    /**
     * Ignores kind and maps each MVTicketingFare through PurchaseStationMapper, using the
     * PurchaseStepHandler held as target.
     */
    @Override
    public Object convert(Object p1) {
        return PurchaseStationMapper.map((PurchaseStepHandler) target, (MVTicketingFare) p1);
    }

    /**
     * The returned string is the label CallbackToFutureAdapter attaches to the future it creates,
     * and the completer has to be stored somewhere so that the future can be completed later.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
          // Kind 11 hands the completer, wrapped in a PipelineCompletionListener, to whoever holds
          // the AtomicReference, and overwrites any earlier value in that reference.
          case 11: ((AtomicReference) target).set(new PipelineCompletionListener(completer));

            return "OnScreenFlashUiApplied";
          // Every other kind treats target as a CaptureSession, and the check, the assignment and
          // the returned label all happen inside the synchronized block.
          default: CaptureSession session = (CaptureSession) target;
            synchronized (session.a) {
                com.google.android.play.core.appupdate.e_2.l(
                        "Release completer expected to be null",
                        session.k == null);
                session.k = completer;
                return "Release[session=" + session + "]";
            }
        }
    }

    /**
     * Ignores kind: pushes the Time held as target to the LineDetailUpdateTarget passed in, and
     * always returns false.
     */
    @Override
    public boolean invoke(Object p1) {
        Time time = (Time) target;
        ((com.cytadex.app.linedetail.ui.timeline.LineDetailUpdateTarget) p1).onTimeChanged(time);

        return false;
    }

    @Override
    public boolean filter(Object p1) {
        // Kind 1 keeps a TransitLine only when its group id is in the adapter's current line
        // filter selection, while every other kind filters SuggestedTicketFare objects against the
        // Context in target.
        return switch (kind) {
            case 1 -> {
                BaseSectionAdapter adapter = (StopSectionAdapter) target;
                TransitLine line = (TransitLine) p1;
                yield adapter.lineFilter.selection.contains(line.getGroup().id);
            }
            default -> {
                Context c = (Context) target;
                SuggestedTicketFare s = (SuggestedTicketFare) p1;
                // A fare with no requirement always passes; otherwise it passes only when the
                // validator returns Boolean.TRUE, so a null or false answer drops it.
                yield s.requirement == null
                        || Boolean.TRUE.equals(FareValidators.validator.isValid(c, s));
            }
        };
    }

    @Override
    public void onComplete(Task task) {
        switch (kind) {
          case 2: {
            TokenizationFlow flow = ((TokenizationFlow.StatusListener) target).this$0;
            TokenizeStatus tokenizeStatus;
            // A failed task and a successful task with a null result are treated alike, as a null
            // status that never reaches statusCallback.
            if (task.isSuccessful()) {
                tokenizeStatus = (TokenizeStatus) task.getResult();
            } else {
                tokenizeStatus = null;
            }
            if (tokenizeStatus != null) {
                flow.statusCallback.invoke(tokenizeStatus);
            }

            // The fallback fires only while the flow is still active, and then for a missing
            // status or NOT_PROCESSED: a successful NOT_PROCESSED result first reaches
            // statusCallback and then triggers the fallback, while any other status only reaches
            // statusCallback.
            if (flow.active.get()
                    && (tokenizeStatus == null
                            || tokenizeStatus
                                    == TokenizeStatus.NOT_PROCESSED)) {
                flow.fallback.trigger();
            }

            return;
          }
          case 3: {
            FeedbackFormActivity activity = (FeedbackFormActivity) target;
            int marker = FeedbackFormActivity.INIT_MARKER;
            // Kind 3 clears the submitting state before the outcome is checked, so it is reset on
            // both success and failure.
            activity.setSubmitting(false);
            // Success needs a successful task whose result is exactly Boolean.TRUE, and a FALSE or
            // null result is reported like a server error.
            if (task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
                AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(
                        AnalyticsEventKey.TASK_COMPLETED);
                builder.putString(
                        AnalyticsAttributeKey.TYPE,
                        "feedback_form_feedback_sent");
                builder.putBoolean(
                        AnalyticsAttributeKey.SUCCESS,
                        true);
                activity.submitEvent(
                        builder.build());

                // Once the success event is submitted, a call built from the activity is queued on
                // the IO executor and not awaited before the toast and finish.
                Tasks.call(
                        CytadexExecutors.IO,
                        new l0_2(activity, 4));

                Toast.makeText(activity,
                                R.string.feedback_form_success,
                                1).show();

                // The activity closes only on success and after the toast is shown, while on
                // failure it stays open under the Snackbar.
                activity.finish();
            } else {
                // The Snackbar is anchored to the coordinator view, so the activity's layout must
                // contain that id.
                Snackbar.make(
                  activity.findViewById(com.sanjuan.redtulum.R.id.coordinator),
                        R.string.feedback_form_server_error,
                    0).show();

                AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(
                        AnalyticsEventKey.TASK_COMPLETED);
                builder.putString(
                        AnalyticsAttributeKey.TYPE,
                        "feedback_form_feedback_sent");
                builder.putBoolean(
                        AnalyticsAttributeKey.SUCCESS,
                        false);
                activity.submitEvent(builder.build());
            }

            return;
          }
          // Kind 4 only triggers the dispatcher, whatever the task's outcome.
          case 4: ((RequestDispatcher)target)
                .dispatch();

            return;
          // Kind 5 clears the activating state whether or not the task succeeded.
          case 5: BaseTicketActivationActivity it = (BaseTicketActivationActivity)target;
            int marker = BaseTicketActivationActivity.INIT_MARKER;

            it.
                setActivating(
                    false);

            return;
          // Any other kind, including kinds that only other methods give a meaning to, treats
          // target as an ErrorHandlingFragment.
          default: ((ErrorHandlingFragment)target).
                onTaskCompleted();

            return;
        }
    }

    /**
     * Ignores kind and the exception, so any failure closes the
     * MicroMobilityReportedDamagesActivity held as target.
     */
    @Override
    public void onFailure(Exception p1) {
        Activity activity = (MicroMobilityReportedDamagesActivity) target;
        int marker = MicroMobilityReportedDamagesActivity.INIT_MARKER;
        activity.finish();
    }

    @Override
    public void onSuccess(Object p1) {
        // Kind 9 binds a loaded ride to MicroMobilityRideDetailsActivity, and every other kind
        // handles ProximityTagsInfo for MobileAdsManager.
        if (kind == 9) {
            MicroMobilityRideDetailsActivity activity = (MicroMobilityRideDetailsActivity) target;
            MicroMobilityRide rd = (MicroMobilityRide) p1;
            int marker = MicroMobilityRideDetailsActivity.INIT_MARKER;
            ServerId rideId = rd.rideId;
            Logger.debug("MicroMobilityRideDetailsActivity", "onRideLoaded: rideId=%s", new Object[] {rideId});
            MicroMobilityRideInfo details = rd.info;
            LocationMarkerHandler markers = activity.markerHandler;
            // Drawing the ride waits until the map fragment is ready, but the centre below is read
            // from the map at once.
            markers.mapFragment.runWhenReady(
                    new RideMapCallback(markers, rd));
            LocationMarkerHandler markers1 = activity.markerHandler;
            LatLonE6 latLonE6 = LatLonE6.from(
                    markers1.mapFragment.getMap().getCenter());
            // BackgroundCall kind 5 runs on the COMPUTATION executor with the ride and that
            // centre, and its result goes to a listener on the main thread built with the marker
            // handler and the ride.
            Tasks.call(
                            CytadexExecutors.COMPUTATION,
                            new BackgroundCall(5, rd, latLonE6))
                    .addOnSuccessListener(
                            CytadexExecutors.MAIN_THREAD,
                            new com.belsavik.justride.sdk.ui.features.universalticket.b_2(9, markers1, rd));
            TextView dateView = (TextView) activity.findViewById(R.id.date);
            MicroMobilityRide.Status status = rd.statusInfo.status;
            // A completed ride shows the end time from its info, and any other status shows the
            // ride's start time; a CANCELLED ride, for example, shows startTime.
            dateView.setText(
                    DateFormats.formatDate(activity,
                            status == MicroMobilityRide.Status.COMPLETED
                                    ? details.endTime
                                    : rd.startTime));
            TextView statusView = (TextView)activity.findViewById(R.id.status);

            Context context = statusView.getContext();
            int statusIcon;
            int statusText;
            int statusColor;
            // Only COMPLETED, CANCELLED and EXPIRED are accepted, and any other status throws
            // after the date is set and the map work has started, leaving the screen partly bound.
            switch (status) {
                case COMPLETED: {
                    statusIcon = R.drawable.ic_alert_complete_16_good;
                    statusText = R.string.micro_mobility_ride_status_completed;
                    statusColor = AppAttrs.colorGood;
                    break;
                }
                case CANCELLED: {
                    statusIcon = R.drawable.ic_alert_cancelled_16_critical;
                    statusText = R.string.micro_mobility_ride_status_canceled;
                    statusColor = AppAttrs.colorCritical;
                    break;
                }
                case EXPIRED: {
                    statusIcon = R.drawable.ic_alert_warning_16_problem;
                    statusText = R.string.micro_mobility_ride_status_expired;
                    statusColor = AppAttrs.colorProblem;
                    break;
                }
                default: {
                    throw new IllegalStateException("Ride details screen should be open only with COMPLETED / CANCELLED / EXPIRED statuses.");
                }
            }

            statusView.setText(statusText);
            // The colour is a theme attribute resolved against the status view's context, and its
            // data value becomes the text colour.
            statusView.setTextColor(
                    ContextColorUtils.resolveAttribute(
                                context,
                                statusColor)
                            .data);
            DrawableUtils.setStartDrawable(statusView, statusIcon);
            // Reads getText after setText, so the spoken description matches the visible status
            // string.
            statusView.setContentDescription(
                    context.getString(
                            R.string.voiceover_ride_status,
                            (statusView.getText())));

            AbstractListItemView providerView = (ListItemView) activity.findViewById(R.id.provider_details);
            Image icon = details.image;
            LocationDescriptor destinationDescriptor = details.destination;
            LocationDescriptor originDescriptor = details.origin;
            providerView.setIcon(icon);
            providerView.setTitle(details.title);
            providerView.setSubtitle(details.subtitle);

            View tripGroup = activity.findViewById(R.id.trip_details_group);
            // Without a destination the whole trip group is hidden (8 is View.GONE) and the origin
            // is not bound either; otherwise both locations are bound before showTripDetails.
            if(destinationDescriptor == null) tripGroup.setVisibility(8);
            else {
                activity.bindLocation((TextView) activity.findViewById(R.id.origin), originDescriptor);
                activity.bindLocation((TextView) activity.findViewById(R.id.destination), destinationDescriptor);
                activity.showTripDetails();
            }


            List<MicroMobilityRideMetric> rideMetrics = details.metrics;
            // A null or empty metric list counts as zero rows, and the loop reads child i for each
            // index, so it relies on the container holding at least numMetrics children after
            // inflateChildren.
            final int numMetrics = CollectionUtils.isEmpty(rideMetrics)
                    ? 0
                    : rideMetrics.size();
            ViewGroup metricsContainer = (LinearLayout)activity.findViewById(
                    R.id.container);
            UiUtils.inflateChildren(
                    metricsContainer,
                    AppLayouts.micro_mobility_metric_view,
                    0,
                    numMetrics);

            for (int i = 0; i < numMetrics; i++) {
                AbstractListItemView metricView = (ListItemView)metricsContainer.getChildAt(i);
                MicroMobilityRideMetric metric = rideMetrics.get(i);
                metricView.setIcon(metric.icon);
                metricView.setTitle(metric.title);
                metricView.setSubtitle(metric.subtitle);

                ConfigHolder accessory = metric.accessory;
                // A null accessory clears the accessory view and text takes priority over image,
                // while with neither text nor image the accessory is left as an earlier binding
                // set it.
                if (accessory == null) {
                    metricView.setAccessoryView(null);
                } else if (accessory.hasText()) {
                    metricView.setAccessoryText(accessory.text);
                } else {
                    Image image = accessory.image;
                    if (image != null) {
                        ImageView accessoryImage = new ImageView(activity);
                        ImageBinder.bindImage(accessoryImage, image);
                        metricView.setAccessoryView(accessoryImage);
                    }
                }
            }

            int rideScore = details.rating;
            // A rating of -1 marks a ride without one, so the rating row and its divider are
            // hidden (8 is View.GONE); any other value, such as 4, is set on the RatingBar and
            // both are shown.
            boolean hasScore = rideScore != -1;
            AbstractListItemView rideRatingItem = (ListItemView) activity.findViewById(R.id.ride_rating);
            View rideRatingDivider = activity.findViewById(R.id.divider3);

            if (hasScore) {
                // The rating row's accessory view is cast to RatingBar, so its layout has to
                // supply one.
                RatingBar rideRatingStar = (RatingBar)rideRatingItem.getAccessoryView();
                rideRatingStar.setRating(rideScore);
                UiUtils.setVisibility(0, rideRatingItem, rideRatingDivider);
            } else {
                UiUtils.setVisibility(8, rideRatingItem, rideRatingDivider);
            }


            List<MicroMobilityAction> actions2 = details.actions;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            ErrorHandlingFragment actionsBarFragment =
                    (ErrorHandlingFragment)fragmentManager.findFragmentByTag("micro_mobility_actions");

            // The actions fragment is replaced only when none exists, when it belongs to another
            // ride or when its action list differs, so reloading the same ride with equal actions
            // keeps the current fragment.
            if (actionsBarFragment == null ||
                    !rideId.equals(actionsBarFragment.rideId) ||
                    !ObjectEquality.areEqual(actions2, actionsBarFragment.actions)) {

                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                int containerId = R.id.fragment_container;

                Bundle arguments = new Bundle();
                arguments.putParcelable("rideId", rideId);
                arguments.putParcelableArrayList("actions",
                        CollectionUtils.toArrayList(actions2));
                Fragment newFragment = new ErrorHandlingFragment();
                newFragment.setArguments(arguments);

                transaction.replace(containerId, newFragment, "micro_mobility_actions");
                // commitAllowingStateLoss lets the replacement run even after the activity state
                // is saved, though the change can then be lost when that state is restored.
                transaction.commitAllowingStateLoss();
            }


            // The origin name is read unconditionally, while the destination name falls back to
            // null and both are sent as optional attributes.
            String originName = originDescriptor.getName();
            String dstName = destinationDescriptor != null ? destinationDescriptor.getName() : null;

            // The impression event goes out only after every view is bound, so the status
            // exception above stops it as well.
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN);
            builder.putString(AnalyticsAttributeKey.TYPE, "micro_mobility_ride_details_impression");
            builder.putId(AnalyticsAttributeKey.ID, rideId);
            builder.putString(AnalyticsAttributeKey.PROVIDER, rd.serviceId);
            builder.putString(AnalyticsAttributeKey.ITEM_ID, rd.itemId);
            builder.putId(AnalyticsAttributeKey.VEHICLE_TYPE_ID, rd.vehicleTypeId);
            builder.putString(AnalyticsAttributeKey.STATUS, RideAnalytics.statusValue(status));
            builder.putOptionalString(AnalyticsAttributeKey.ORIGIN, originName);
            builder.putOptionalString(AnalyticsAttributeKey.DESTINATION, dstName);
            activity.submitEvent(builder.build());
        }
        else {
            MobileAdsManager manager = (MobileAdsManager) target;
            ProximityTagsInfo info = (ProximityTagsInfo) p1;
            Logger.debug("MobileAdsManager", "setProximityTagsInfo: %s", new Object[] {info});
            ProximityTags tags = g_2.e(info);
            AtomicReference<ProximityTags> reference = manager.proximityTags;
            // The stored tags change only when the converted tags differ from the current value,
            // and equal tags leave the state untouched and start no work.
            if (!ObjectEquality.areEqual(reference.get(), tags)) {
                reference.set(tags);
                // On a change, a task built from the manager and the new info runs on the SINGLE
                // executor, and an ad refresh is requested with the reason
                // "proximity_tags_info_changes".
                CytadexExecutors.SINGLE.execute(new v0_2(15, manager, info));
                manager.requestRefresh("proximity_tags_info_changes", 0L, true);
            }
        }
    }
}
