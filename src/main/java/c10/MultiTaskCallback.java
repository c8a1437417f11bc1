/*
 * Bundles many unrelated small callbacks into one class: each instance holds an integer kind and
 * two captured objects, and whichever interface method the caller invokes casts first and second
 * to the types that call site expects. The single-purpose methods (surface info, camera timeout,
 * SDK call, item store, clearance listener) ignore kind. onComplete, onSuccess and both then
 * overloads switch on kind and send any unlisted value to their default branch. Because dispatch
 * rests only on casts, a kind paired with the wrong objects fails with a ClassCastException when
 * the callback fires, not at construction.
 */
package c10;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.util.GLUtils;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.messaging.a0_2;
import com.google.firebase.perf.metrics.Trace;
import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.platform.lifecycle.ForegroundDetector;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.cytadex.CytadexActivity;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.ads.loaders.LoadAdException;
import com.cytadex.app.stopdetail.StopAlertsAdapter;
import com.cytadex.app.stopdetail.StopDetailActivity;
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.cytadex.app.tripplanner.PolylineMapCallback;
import com.cytadex.app.tripplanner.TripPlannerActivity;
import com.cytadex.commons.geo.Polyline;
import com.cytadex.map.MapFragment;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.account.paymentmethod.PaymentMethod;
import com.cytadex.payment.account.profile.PaymentAccountAddProfileActivity;
import com.cytadex.payment.clearance.ClearanceProvider;
import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationInfo;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.LocationDescriptor;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodGetZonePickupConfirmationInfoRequest;

import is.Executable;
import is.IntentUtils2;
import com.cytadex.commons.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ads.AdWrapper;
import app.ads.AdLoader;
import dordenex.model.LineAlertsSnapshot;
import app.mot.MotBannerController;
import broadcast.BroadcastHelper;
import app.shared.Camera3A;
import errors.ErrorAction;
import errors.ErrorHandlingFragment;
import app.ticketing.TicketItineraryFares;
import futures.ActionCallback;
import futures.TimeoutFuture;
import glprocessing.ProcessorSurface;
import glprocessing.SurfaceRenderer;
import app.registration.PaymentRegistrationInputFragment;
import items.ItemsController;
import linealerts.LineAlertsBinder;
import logging.Logger;
import marketing.MarketingEvent;
import app.dispatch3.MicroMobilityActionParser;
import com.cytadex.itinerary.ItineraryUtils;
import purchasesteps.PurchaseStepHandler;
import app.talritix.PassengerRequestTask;
import sync.SyncGuard;
import app.adapters.MultiTypeAdapter;
import app.resources.RequestDispatcher;
import app.resources.WalletHistoryTicketsContinuation;
import zonepickup.ZonePickupRequest;
import zonepickup.ZonePickupResponse;

/**
 * Callback shared by several call sites; {@link #kind} selects what each callback method does.
 */
public final class MultiTaskCallback implements OnSuccessListener, Continuation, ForegroundDetector.OnAppForegroundedListener, Executable, SurfaceRequest.d_2,
		OnCompleteListener, SuccessContinuation, SyncGuard.ResponseListener, ActionCallback {
	/**
	 * Branch selector for the switching methods: onComplete handles 9, onSuccess handles 0, 2, 3,
	 * 6, 7 and 10, then(Object) handles 12, and then(Task) handles 1 and 11; every other value
	 * falls to that method's default branch.
	 */
	public final int kind;
	/**
	 * Usually the object that owns the work (activity, manager, loader or controller); it is
	 * stored by reference and cast on each call.
	 */
	public final Object first;
	/**
	 * The extra argument captured for the chosen branch, such as an adapter, an action string, a
	 * map fragment or a list.
	 */
	public final Object second;

	public MultiTaskCallback(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public void a(SurfaceRequest.c_2 info) {
		ProcessorSurface processorSurface = (ProcessorSurface) this.first;
		SurfaceRequest surfaceRequest = (SurfaceRequest) this.second;
		GLUtils.InputFormat inputFormat = GLUtils.InputFormat.DEFAULT;
		if (surfaceRequest.c.a() && info.e()) {
			inputFormat = GLUtils.InputFormat.YUV;
		}
		SurfaceRenderer renderer = processorSurface.renderer;
		GLUtils.d(renderer.initialized, true);
		GLUtils.c(renderer.glThread);
		// The GL program is rebuilt only when the format actually changes, so repeated surface
		// info with the same format does no GL work.
		if (renderer.inputFormat != inputFormat) {
			renderer.inputFormat = inputFormat;
			renderer.configureProgram(renderer.textureId);
		}
	}

	@Override
	public ListenableFuture apply(Object value) {
		Camera3A.Camera3AWaiter camera3AWaiter = (Camera3A.Camera3AWaiter) this.first;
		CallbackToFutureAdapter.c_2 pending = (CallbackToFutureAdapter.c_2) this.second;
		long millis = TimeUnit.SECONDS.toMillis(3);
		ScheduledExecutorService scheduledExecutor = camera3AWaiter.scheduledExecutor;
		return CallbackToFutureAdapter.getFuture(new TimeoutFuture(pending, scheduledExecutor, millis));
	}

	public void b() {
		AndroidJustRideSdk.b((AndroidJustRideSdk) this.first, (ServiceLocator) this.second);
	}

	@Override
	public Object execute() {
		((ItemsController) this.first).store.handleAll((Iterable) this.second);
		return null;
	}

	@Override
	public boolean invoke(Object listener) {
		((ClearanceProvider.Listener) listener).onPaymentMethodUpdated((ClearanceProviderType) this.first, (PaymentMethod) this.second);
		return true;
	}

	@Override
	public void onComplete(Task task) {
		int kind = this.kind;
		Object second = this.second;
		Object first = this.first;
		switch (kind) {
			// Kind 9: on success the task's map replaces the adapter's alerts and the list is
			// redrawn; on failure only the stop id is logged, so any alerts already shown stay as
			// they were.
			case 9:
				StopDetailActivity stopDetailActivity = (StopDetailActivity) first;
				StopAlertsAdapter stopAlertsAdapter = (StopAlertsAdapter) second;
				if (task.isSuccessful()) {
					stopAlertsAdapter.alerts = (Map) task.getResult();
					stopAlertsAdapter.notifyDataSetChanged();
					return;
				} else {
					Logger.debug("StopDetailActivity", "failed to get service alert for stopId=%s", stopDetailActivity.stopRef.id);
					return;
				}
			// Any other kind: progress is hidden first, and a failed task is treated as a null
			// account, so it falls through to the registration path below.
			default:
				PaymentAccountAddProfileActivity paymentAccountAddProfileActivity = (PaymentAccountAddProfileActivity) first;
				String paymentContext = (String) second;
				paymentAccountAddProfileActivity.hideProgress();
				PaymentAccount paymentAccount = (PaymentAccount) (task.isSuccessful() ? task.getResult() : null);
				// An account already CONNECTED for this context stays on this screen; the profile
				// form is added only when the container is empty, so a repeated completion does
				// not stack a second form.
				if (PaymentAccount.hasContextStatus(paymentAccount, paymentContext, PaymentAccountContextStatus.CONNECTED)) {
					if (paymentAccountAddProfileActivity.getSupportFragmentManager().findFragmentById(R.id.fragments_container) == null) {
						paymentAccountAddProfileActivity.showProfileForm();
					}
					return;
				}
				Intent intent = null;
				// For the IsraelMot context a deep link is tried first and kept only if some
				// activity resolves it; otherwise, and for every other context, the generic
				// PURCHASE registration flow is started.
				if ("IsraelMot".equals(paymentContext)) {
					Uri uri = Uri.parse("cytadex://mot_registration");
					PackageManager packageManager = paymentAccountAddProfileActivity.getPackageManager();
					Intent viewIntent = IntentUtils2.createViewIntent(uri);
					if (viewIntent.resolveActivity(packageManager) != null) {
						intent = viewIntent;
					}
				}
				if (intent == null) {
					intent = PaymentRegistrationActivity.createStartIntent(paymentAccountAddProfileActivity, PaymentRegistrationType.PURCHASE, paymentContext);
				}
				// The next screen is started before this activity finishes, and
				// overridePendingTransition(0, 0) suppresses the transition animation between
				// them.
				paymentAccountAddProfileActivity.startActivity(intent);
				paymentAccountAddProfileActivity.finish();
				paymentAccountAddProfileActivity.overridePendingTransition(0, 0);
				return;
		}
	}

	@Override
	public void onSuccess(Object result) {
		MicroMobilityActionParser microMobilityActionParser;
		int kind = this.kind;
		Object second = this.second;
		Object first = this.first;
		switch (kind) {
			// Kind 0: broadcasts an intent whose action is the string in second; the task result
			// is not used.
			case 0:
				PaymentAccountManager paymentAccountManager = (PaymentAccountManager) first;
				String action = (String) second;
				BroadcastHelper.getInstance(paymentAccountManager.context).sendBroadcast(new Intent(action));
				return;
			case 2:
				// Kind 2: drawing the polyline result is deferred through runWhenMapReady, so it
				// works even if the map has not loaded yet.
				TripPlannerActivity tripPlannerActivity = (TripPlannerActivity) first;
				MapFragment mapFragment = (MapFragment) second;
				Polyline polyline = (Polyline) result;
				mapFragment.runWhenMapReady(new PolylineMapCallback(tripPlannerActivity, mapFragment, polyline));
				return;
			case 3:
				// Kind 3: connect info, when present, overwrites the account data and id, clears
				// registrationData and records whether the account already existed. The marketing
				// event is sent only for new accounts, and fresh instructions are applied before
				// moving on.
				PaymentRegistrationActivity paymentRegistrationActivity = (PaymentRegistrationActivity) first;
				AccountConnectInfo accountConnectInfo = (AccountConnectInfo) second;
				Logger.debug("PaymentRegistrationActivity", "onStepCompleted: saved successfully, hasAccountConnectInfo=%s", Boolean.valueOf(accountConnectInfo != null));
				if (accountConnectInfo != null) {
					paymentRegistrationActivity.registrationInfo.accountData = accountConnectInfo.accountData;
					paymentRegistrationActivity.registrationInfo.registrationData = null;
					paymentRegistrationActivity.registrationInfo.accountId = accountConnectInfo.accountId;
					PaymentRegistrationInfo paymentRegistrationInfo = paymentRegistrationActivity.registrationInfo;
					boolean existingAccount = accountConnectInfo.existingAccount;
					paymentRegistrationInfo.existingAccount = existingAccount;
					if (!existingAccount) {
						new MarketingEvent.MarketingEventBuilder("account_created_se").send(paymentRegistrationActivity);
					}
					PaymentRegistrationInstructions paymentRegistrationInstructions = accountConnectInfo.instructions;
					if (paymentRegistrationInstructions != null) {
						paymentRegistrationActivity.instructions = paymentRegistrationInstructions;
						paymentRegistrationActivity.applyInstructions();
					}
				}
				// The next step is shown even when accountConnectInfo is null, so a save without
				// connect info still advances the flow.
				paymentRegistrationActivity.showNextStep();
				return;
			// Kind 6: second carries a performance Trace that is handed to the banner controller
			// together with the loaded account.
			case 6:
				((MotBannerController) first).onPaymentAccountLoaded((Trace) second, (PaymentAccount) result);
				return;
			// Kind 7: binds the loaded alerts snapshot into the view, using the binder's own line.
			case 7:
				LineAlertsBinder binder = (LineAlertsBinder) first;
				View view = (View) second;
				LineAlertsSnapshot lineAlertsSnapshot = (LineAlertsSnapshot) result;
				binder.bindAlerts(view, binder.line, lineAlertsSnapshot);
				return;
			// Kind 10: resubmits the step with the captured input instructions and the connect
			// info that the task produced.
			case 10:
				((PaymentRegistrationInputFragment) first).submitStep((InputFieldsInstructions) second, (AccountConnectInfo) result);
				return;
			// Default: the parsed error action, if any, runs on the fragment's activity, and a
			// non-empty toast text is shown with duration 0 (LENGTH_SHORT). The fragment is then
			// always told the action succeeded, even when errorAction is null.
			default:
				ErrorHandlingFragment errorHandlingFragment = (ErrorHandlingFragment) first;
				CytadexActivity cytadexActivity = (CytadexActivity) second;
				microMobilityActionParser = (MicroMobilityActionParser) result;
				ErrorAction errorAction = microMobilityActionParser.actionResult;
				if (errorAction != null) {
					errorAction.action.perform(errorHandlingFragment.requireActivity());
				}
				String message = microMobilityActionParser.toast;
				if (!StringUtils2.isEmpty(message)) {
					Toast.makeText(cytadexActivity, message, 0).show();
				}
				errorHandlingFragment.onActionResult(true, null, errorAction);
				return;
		}
	}

	@Override
	public Task then(Object value) {
		int kind = this.kind;
		Object second = this.second;
		Object first = this.first;
		switch (kind) {
			// Kind 12: uses the request context produced by the previous task to run a
			// PassengerRequestTask on the IO executor, with a step handler built from the
			// dispatcher's config.
			case 12:
				RequestDispatcher requestDispatcher = (RequestDispatcher) first;
				TicketItineraryFares ticketItineraryFares = (TicketItineraryFares) second;
				RequestContext requestContext = (RequestContext) value;
				ExecutorService executorService = CytadexExecutors.IO;
				PurchaseStepHandler stepHandler = RequestDispatcher.createStepHandler(requestDispatcher.config);
				return Tasks.call(executorService, new PassengerRequestTask(requestContext, stepHandler, ticketItineraryFares));
			// Default: builds a zone pickup confirmation request for the order id and the
			// converted pickup location, and runs it on the IO executor.
			default:
				TodBookingOrderViewModel.OrderInformation orderInformation = (TodBookingOrderViewModel.OrderInformation) first;
				LocationDescriptor locationDescriptor = (LocationDescriptor) second;
				RequestContext pickupContext = (RequestContext) value;
				ExecutorService ioExecutor = CytadexExecutors.IO;
				String orderId = orderInformation.id;
				ZonePickupRequest request = new ZonePickupRequest(pickupContext, R.string.api_path_tod_get_zone_pickup_confirmation_request, true, ZonePickupResponse.class);
				// The body is assigned before Tasks.call hands the request to the executor, so the
				// request never runs without it.
				request.requestBody = new MVTodGetZonePickupConfirmationInfoRequest(orderId, ItineraryUtils.convertLocationDescriptor(locationDescriptor));
				return Tasks.call(ioExecutor, request);
		}
	}

	@Override
	public Object then(Task task) {
		int kind = this.kind;
		Object second = this.second;
		Object first = this.first;
		Task sourceTask = task;
		switch (kind) {
			// Kind 1: calls owner.b.remove(key) while holding owner's monitor, then returns the
			// source task unchanged, so later steps still see its original result or failure.
			case 1:
				a0_2 owner = (a0_2) first;
				String key = (String) second;
				synchronized (owner) {
					owner.b.remove(key);
				}
				return sourceTask;
			// Kind 11: only a failed task triggers the fallback of fetching wallet history and
			// mapping it with the captured list on the computation executor; a successful task is
			// passed through as it is.
			case 11:
				RequestDispatcher requestDispatcher = (RequestDispatcher) first;
				ArrayList arrayList = (ArrayList) second;
				if (!task.isSuccessful()) {
					return requestDispatcher.fetchWalletHistory().onSuccessTask(CytadexExecutors.COMPUTATION, new WalletHistoryTicketsContinuation(arrayList));
				}
				return sourceTask;
			// Default: checks only the cached adRefs map, first under the primary ad unit id and
			// then under the fallback id. The first wrapper found is returned as a completed task;
			// if both lookups miss, a failed task with a LoadAdException naming both ids is
			// returned.
			default:
				AdLoader adLoader = (AdLoader) first;
				AdSource adSource = (AdSource) second;
				String adUnitId = adLoader.getAdUnitId(adSource);
				Logger.debug("MobileAdsManager", "getAdRef: adUnitId=%s", adUnitId);
				Map<String, AdWrapper> adRefs = adLoader.adRefs;
				AdWrapper adWrapper = (AdWrapper) adRefs.get(adUnitId);
				if (adWrapper != null) {
					return Tasks.forResult(adWrapper);
				}
				String fallbackAdUnitId = adLoader.getFallbackAdUnitId(adSource);
				Logger.debug("MobileAdsManager", "getAdRef: fallbackAdUnitId=%s", fallbackAdUnitId);
				AdWrapper fallbackAdWrapper = (AdWrapper) adRefs.get(fallbackAdUnitId);
				if (fallbackAdWrapper != null) {
					return Tasks.forResult(fallbackAdWrapper);
				}
				return Tasks.forException(new LoadAdException(MultiTypeAdapter.concatFour("Unable to load ads: adUnitId=", adUnitId, ", fallbackAdUnitId=", fallbackAdUnitId)));
		}
	}
}
