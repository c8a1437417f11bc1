/*
 * Applies an activation change to a CameraControlState, doing nothing when the requested state
 * equals the current one. Turning on with needsReactivate set starts a non-cancellable future from
 * CallbackToFutureAdapter.a and ControlResolver(control, 11). When it finishes,
 * ActionRunner(state, 16) runs on the state's executor, and the flag is cleared. Turning off hands
 * an OperationCanceledException to any pending completer through d, then drops the completer.
 */
package camera.control;

import app.shared.CameraSession;
import app.tasks.ActionRunner;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import futures.FutureUtils;
import resolvers.ControlResolver;

public final class CameraControlActivator implements Runnable {

    public final CameraControlState owner;
    public final boolean enabled;

    public CameraControlActivator(CameraControlState owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        final CameraControlState cameraControlState = owner;
        final CameraSession control = cameraControlState.cameraControl;
        if (cameraControlState.isActive != enabled) {
            cameraControlState.isActive = enabled;
            if (enabled) {
                if (cameraControlState.needsReactivate) {
                    FutureUtils.nonCancellable(CallbackToFutureAdapter.a(new ControlResolver(control, 11))).addListener(
                            new ActionRunner(cameraControlState, 16),
                            cameraControlState.executor);
                    // Cleared once the listener is registered, so later activations skip this work
                    // until the flag is set again.
                    cameraControlState.needsReactivate = false;
                }
            } else {
                final Exception exception = new CameraControl.OperationCanceledException("The camera control has became inactive.");
                final CallbackToFutureAdapter.a_2<Void> completer = cameraControlState.completer;
                if (completer != null) {
                    completer.d(exception);
                    // Clearing the reference keeps a later deactivation from handing the same
                    // completer a second exception.
                    cameraControlState.completer = null;
                }
            }
        }
    }
}
