/*
 * Pairs a newly created CaptureCallbackStore with a released flag that starts false. Nothing in
 * this class sets the flag.
 */
package app.shared;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;

public final class CaptureSessionState {


    public final CaptureCallbackStore captureCallback;

    public boolean released = false;


    // Neither the session nor the executor is kept.
    public CaptureSessionState(@NonNull CameraSession captureSession, @NonNull SequentialExecutor executor) {
        captureCallback = new CaptureCallbackStore();
    }


}
