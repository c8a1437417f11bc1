/*
 * Settles a CallbackToFutureAdapter future with null once the pipeline reports completion, logging
 * the Camera2CapturePipeline tag first.
 */
package app.shared;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import capture.CameraLogger;
import capture.Pipeline;

public final class PipelineCompletionListener implements Pipeline.CompletionListener {
    public final Completer completer;

    public PipelineCompletionListener(Completer completer) {
        this.completer = completer;
    }

    @Override
    public final void onCompleted() {
        CameraLogger.log("Camera2CapturePipeline");
        this.completer.set(null);
    }
}
