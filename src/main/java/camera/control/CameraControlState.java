/*
 * Shared state for one camera control. The CameraSession and SequentialExecutor are fixed at
 * construction. isActive, needsReactivate and the pending completer are read and changed by
 * CameraControlActivator. Both flags start false, and cancelMonitor starts as a fresh
 * CaptureOptions.Builder.
 */
package camera.control;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import cameraoptions.CaptureOptions;
import app.shared.CameraSession;

public final class CameraControlState {
    public final CameraSession cameraControl;
    public final SequentialExecutor executor;
    public boolean isActive = false;
    public boolean needsReactivate = false;
    public CallbackToFutureAdapter.a_2<Void> completer;
    public final Object lock = new Object();
    @NonNull
    public CaptureOptions.Builder cancelMonitor = new CaptureOptions.Builder();

    public CameraControlState(@NonNull final CameraSession cameraControl, @NonNull final SequentialExecutor executor) {
        this.cameraControl = cameraControl;
        this.executor = executor;
    }
}
