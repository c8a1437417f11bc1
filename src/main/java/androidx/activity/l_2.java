/*
 * Runs one deferred action chosen by an integer kind, applied to a target object b and an argument
 * c, so one Runnable class can carry many two-value callbacks. The branches cover back-press
 * setup, header styling, analytics with link opening, camera control and capture processing,
 * session bookkeeping, a stored debug value, lifecycle-gated analytics, lazily filled collections
 * and future completion. Both objects are cast to the types the kind expects, so a mismatch fails
 * with ClassCastException at run time. Kinds 0 to 15 have their own branches, and any other value
 * reaches the camera-unavailable forwarding branch.
 */
package androidx.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.hardware.camera2.CameraCaptureSession;
import android.net.Uri;

import analytics.AnalyticsEvent;
import analytics.AnalyticsRecorder2;
import analytics.LifecycleCallbackObserver;
import analyticsutil.AnalyticsHelpers;
import camera.CameraLogger;
import compat.CameraAvailability;
import compat.SessionCallbacks;
import components.LazyCollection;
import concurrent.TaskFuture;
import camera.control.CameraControlState;
import app.map.handlers.DestinationPickerDialog;
import dispatch.PairConsumer;
import dispatch.PendingCall;
import executors.ExecutorProvider;
import futures.FutureUtils;
import imagecapture.CaptureProcessor;
import imagecapture.CaptureStateHolder;
import imagecapture.PendingCapture;
import inject.ValueSupplier;
import intents.IntentUtils2;
import platform.AppInstance;
import resolvers.FutureResolver;
import app.shared.CameraSession;
import app.tasks.ActionRunner;
import app.tasks.EventRunnable;

import androidx.camera.core.CameraControl;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.appsflyer.internal.AFj1sSDK;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cytadex.AnalyticsSubmitter;
import com.cytadex.BaseFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.ticketing.zalririx.journey.ZalririxAdditionalOptionsActivity;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class l_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * The kind selects the branch; target and argument are stored as given and are only cast
     * inside run().
     */
    public l_2(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0:
                ((ComponentActivity) b).addObserverForBackInvoker((OnBackPressedDispatcher) c);
                return;
            case 1:
                DestinationPickerDialog destinationPickerDialog = (DestinationPickerDialog) b;
                ColorStateList colorStateList = (ColorStateList) c;
                // The same color list is applied to the title view of all three headers so they
                // stay visually consistent.
                destinationPickerDialog.listHeader.getTitleView().setTextColor(colorStateList);
                destinationPickerDialog.startHeader.getTitleView().setTextColor(colorStateList);
                destinationPickerDialog.endHeader.getTitleView().setTextColor(colorStateList);
                return;
            case 2:
                AFj1sSDK.e((AFj1sSDK) b, (Runnable) c);
                return;
            case 3:
                FirebaseMessaging.e((FirebaseMessaging) b, (TaskCompletionSource) c);
                return;
            case 4:
                ZalririxAdditionalOptionsActivity zalririxAdditionalOptionsActivity = (ZalririxAdditionalOptionsActivity) b;
                String url = (String) c;
                AnalyticsRecorder2 analyticsRecorder = zalririxAdditionalOptionsActivity.analyticsRecorder;
                // The click is recorded with type read_more before the URL is opened. Uri.parse
                // does not validate its input, so a malformed string still reaches the view
                // intent.
                AnalyticsHelpers.submitWithAttribute(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK), AnalyticsAttributeKey.TYPE, "read_more", "build(...)", analyticsRecorder);
                IntentUtils2.startIntent(zalririxAdditionalOptionsActivity, IntentUtils2.viewUriIntent(Uri.parse(url)));
                return;
            case 5:
                CameraControlState camera2CameraControlImpl = (CameraControlState) b;
                CallbackToFutureAdapter.a_2 completer = (CallbackToFutureAdapter.a_2) c;
                // needsReactivate is set first and cleared only in the active branch below, so
                // while the control is inactive the flag stays true.
                camera2CameraControlImpl.needsReactivate = true;
                CameraControl.OperationCanceledException operationCanceledException = new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.");
                // Any previous completer is failed with OperationCanceledException before it is
                // replaced, so the caller waiting on the older options is not left pending.
                CallbackToFutureAdapter.a_2<Void> currentCompleter = camera2CameraControlImpl.completer;
                if (currentCompleter != null) {
                    currentCompleter.d(operationCanceledException);
                    camera2CameraControlImpl.completer = null;
                }
                camera2CameraControlImpl.completer = completer;
                // When the control is active, a non-cancelling future built from the camera
                // session is started, and a follow-up action is queued on the control's executor
                // for when it completes.
                if (camera2CameraControlImpl.isActive) {
                    CameraSession camera2CameraControlImpl2 = camera2CameraControlImpl.cameraControl;
                    FutureUtils.nonCancelling(CallbackToFutureAdapter.a(new FutureResolver(camera2CameraControlImpl2, 11))).addListener(new ActionRunner(camera2CameraControlImpl, 16), camera2CameraControlImpl.executor);
                    camera2CameraControlImpl.needsReactivate = false;
                    return;
                }
                return;
            case 6:
                SurfaceRequest.d_2 resultListener = (SurfaceRequest.d_2) b;
                resultListener.a((androidx.camera.core.e_2) c);
                return;
            case 7:
                CaptureProcessor captureProcessor = (CaptureProcessor) b;
                CaptureProcessor.Input input = (CaptureProcessor.Input) c;
                PendingCapture pendingCapture = input.getRequest();
                try {
                    // getClass() dereferences the request inside the try, so a null request raises
                    // a NullPointerException that takes the RuntimeException path.
                    input.getRequest().getClass();
                    androidx.camera.core.j_2 processedImage = captureProcessor.process(input);
                    // Results and failures are both delivered on the main executor, so the pending
                    // capture is only touched on that thread.
                    ExecutorProvider.mainExecutor().execute(new com.facebook.appevents.l_2(6, pendingCapture, processedImage));
                    return;
                } catch (ImageCaptureException e) {
                    ExecutorProvider.mainExecutor().execute(new EventRunnable(4, pendingCapture, e));
                    return;
                } catch (OutOfMemoryError e) {
                    ExecutorProvider.mainExecutor().execute(new EventRunnable(4, pendingCapture, new ImageCaptureException(0, "Processing failed due to low memory.", e)));
                    return;
                } catch (RuntimeException e) {
                    ExecutorProvider.mainExecutor().execute(new EventRunnable(4, pendingCapture, new ImageCaptureException(0, "Processing failed.", e)));
                    return;
                }
            case 8:
                CaptureStateHolder captureStateHolder = (CaptureStateHolder) b;
                androidx.camera.core.j_2 capturedImage = (androidx.camera.core.j_2) c;
                captureStateHolder.complete();
                // The consumer of the captured image is always absent here, so this fails.
                throw new NullPointerException();
            case 9:
                AppInstance appInstance = (AppInstance) b;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) c;
                // ensureActive runs first. checkNotNull and checkNotEmpty then throw if the
                // context is null or the storage key is null or empty, before any preferences file
                // is opened.
                appInstance.ensureActive();
                Context context = appInstance.context;
                String storageKey = appInstance.getStorageKey();
                Preconditions.checkNotNull(context);
                Preconditions.checkNotEmpty(storageKey);
                // The preferences file name ends with the storage key, so each app instance keeps
                // its own stored value.
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.appcheck.debug.store." + storageKey, 0);
                String secret = null;
                String string = sharedPreferences.getString("com.google.firebase.appcheck.debug.DEBUG_SECRET", null);
                if (string != null) {
                    secret = string;
                } else {
                    // On first use, a random UUID is generated and saved with apply(), which
                    // writes to disk asynchronously but updates the in-memory preferences at once.
                    // Later runs therefore read back the same value.
                    String uuid = UUID.randomUUID().toString();
                    sharedPreferences.edit().putString("com.google.firebase.appcheck.debug.DEBUG_SECRET", uuid).apply();
                    secret = uuid;
                }
                // The task completes with whichever value was found or generated above.
                taskCompletionSource.setResult(secret);
                return;
            case 10:
                PairConsumer pairConsumer = (PairConsumer) b;
                PendingCall pendingCall = (PendingCall) c;
                // Unpacks the two values held by the pending call into a single consumer call.
                pairConsumer.handle(pendingCall.first, pendingCall.second);
                return;
            case 11:
                LifecycleCallbackObserver lifecycleCallbackObserver = (LifecycleCallbackObserver) b;
                Lifecycle lifecycle = ((LifecycleOwner) c).getLifecycle();
                // Nothing happens unless the owner's current state is at least lifecycleState. For
                // example, a RESUMED owner passes a STARTED requirement, but a CREATED owner does
                // not.
                if (lifecycle.b().isAtLeast(lifecycleCallbackObserver.lifecycleState)) {
                    LifecycleCallbackObserver.ObserverTarget observerTarget = lifecycleCallbackObserver.target;
                    AnalyticsEvent analyticsEvent = lifecycleCallbackObserver.callback;
                    BaseFragment<?> baseFragment = observerTarget.componentRef;
                    AnalyticsSubmitter analyticsSubmitter = observerTarget.otherRef;
                    // The event goes to the explicit submitter when one is set, and otherwise to
                    // the fragment's own sender.
                    if (analyticsSubmitter != null) {
                        analyticsSubmitter.submit(analyticsEvent);
                    } else {
                        baseFragment.sendAnalyticsEvent(analyticsEvent);
                    }
                    // When fromComponent is set, the observer is passed to lifecycle.c after the
                    // event has been sent.
                    if (lifecycleCallbackObserver.fromComponent) {
                        lifecycle.c(lifecycleCallbackObserver);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                LazyCollection lazyCollection = (LazyCollection) b;
                ValueSupplier valueSupplier = (ValueSupplier) c;
                // Locking the collection keeps the null check and the add together. Before values
                // exists, the supplier is queued unresolved; afterwards, get() is called at once
                // and its result is stored.
                synchronized (lazyCollection) {
                    if (lazyCollection.values == null) {
                        lazyCollection.pendingSuppliers.add(valueSupplier);
                    } else {
                        lazyCollection.values.add(valueSupplier.get());
                    }
                }
                return;
            case 13:
                Callable callable = (Callable) b;
                // The callable's result completes the outer future through i(). Any Exception it
                // throws is passed to j() instead of escaping run(), while an Error still
                // propagates.
                AbstractResolvableFuture future = ((TaskFuture.Runner) c).outer;
                try {
                    future.i(callable.call());
                    return;
                } catch (Exception e) {
                    future.j(e);
                    return;
                }
            case 14:
                androidx.camera.camera2.internal.q_2 captureSession = (androidx.camera.camera2.internal.q_2) b;
                androidx.camera.camera2.internal.o_2 closedSession = (androidx.camera.camera2.internal.o_2) c;
                androidx.camera.camera2.internal.l_2 sessionRepository = captureSession.b;
                // The session is removed from both collections c and d under the repository's lock
                // b before q() runs.
                synchronized (sessionRepository.b) {
                    sessionRepository.c.remove(captureSession);
                    sessionRepository.d.remove(captureSession);
                }
                captureSession.q(closedSession);
                // When g is set, f must also be non-null or requireNonNull throws, and f.m then
                // receives the closed session. When g is null, the branch only formats the session
                // and logs a debug tag.
                if (captureSession.g != null) {
                    Objects.requireNonNull(captureSession.f);
                    captureSession.f.m(closedSession);
                    return;
                }
                captureSession.toString();
                CameraLogger.debug("SyncCaptureSessionBase");
                return;
            case 15:
                SessionCallbacks.Forwarder sessionForwarder = (SessionCallbacks.Forwarder) b;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) c;
                // Forwards the ready callback unchanged to the wrapped state callback.
                sessionForwarder.stateCallback.onReady(cameraCaptureSession);
                return;
            default:
                // Any kind outside 0 to 15 lands here and reports the camera identifier as
                // unavailable to the wrapped availability callback.
                CameraAvailability.Forwarder availabilityForwarder = (CameraAvailability.Forwarder) b;
                String cameraId = (String) c;
                availabilityForwarder.availabilityCallback.onCameraUnavailable(cameraId);
                return;
        }
    }
}
