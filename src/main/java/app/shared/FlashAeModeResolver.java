/*
 * Adapts a change to the flash auto-exposure mode into a future. When CallbackToFutureAdapter
 * attaches its completer, the resolver queues work on the pipeline's executor, passing it the
 * pipeline, the completer and the on/off flag. The queued task, not this method, settles the
 * future.
 */
package app.shared;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import com.google.firebase.messaging.v_2;

public final class FlashAeModeResolver implements CallbackToFutureAdapter.Resolver {
    public final Auth pipeline;
    public final boolean aeModeOn;

    public FlashAeModeResolver(Auth pipeline, boolean isOn) {
        this.pipeline = pipeline;
        this.aeModeOn = isOn;
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        this.pipeline.executor.execute(new v_2(1, this.pipeline, completer, this.aeModeOn));
        // Per CallbackToFutureAdapter, the returned string only labels the future for debugging;
        // the future's value comes through the completer.
        return "enableExternalFlashAeMode";
    }
}
