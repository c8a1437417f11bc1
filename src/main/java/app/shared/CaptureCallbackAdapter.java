/*
 * Turns the callbacks for one camera capture request into the outcome of a CallbackToFutureAdapter
 * future. A completed capture sets the future's value to null. A failed capture fails it with an
 * ImageCaptureException of code 2 that carries the failure's reason. The a callback fails it with
 * code 3 and a camera-closed message.
 */
package app.shared;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class CaptureCallbackAdapter extends CameraCaptureCallback {
    public final Completer completer;

    public CaptureCallbackAdapter(Completer completer) {
        this.completer = completer;
    }

    @Override
    public final void onCaptureCompleted(int requestId, @NonNull CameraCaptureResult captureResult) {
        // Success carries no value; callers learn only that the capture finished.
        this.completer.set(null);
    }

    @Override
    public final void onCaptureFailed(int requestId, @NonNull CameraCaptureFailure failure) {
        // The value of failure.a is appended to the message text, so it shows up in the exception
        // message only.
        this.completer.setException(new ImageCaptureException(2, "Capture request failed with reason " + failure.a, null));
    }

    @Override
    public final void a(int requestId) {
        this.completer.setException(new ImageCaptureException(3, "Capture request is cancelled because camera is closed", null));
    }
}
