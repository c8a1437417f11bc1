/*
 * Used as a step in a Task chain. A successful task's result passes through unchanged. An
 * SSLException triggers a synchronous provider update followed by one retry of the given call, and
 * any other exception is rethrown.
 */
package security;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import util.Preconditions2;

import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

/**
 * A {@link Continuation} that installs the Play Services security provider when an {@link SSLException} is thrown and
 * re-attempts the failed call.
 */
public final class SslRetryContinuation<R> implements Continuation<R, R> {

    @NonNull
    public final Context appContext;

    @NonNull
    public final Callable<R> retryCall;

    public SslRetryContinuation(@NonNull Context context, @NonNull Callable<R> retryCall) {
        Preconditions2.checkNotNull(context, "context");
        // Storing the application context means a passed activity is not retained by this
        // continuation.
        this.appContext = context.getApplicationContext();
        this.retryCall = retryCall;
    }

    @Override
    public final R then(@NonNull Task<R> task) throws Exception {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        Exception exception = task.getException();
        if (exception instanceof SSLException) {
            // installIfNeeded blocks, so the continuation must run off the main thread. The
            // retry's value becomes the result, and any exception from the retry propagates
            // unchanged.
            Preconditions2.checkNotMainThread();
            ProviderInstaller.installIfNeeded(appContext.getApplicationContext());
            return retryCall.call();
        }
        if (exception != null) {
            throw exception;
        }
        // Reached when a failed task reports no exception, as a cancelled task does.
        throw new RuntimeException("Failed to perform SSLExceptionRetryContinuation");
    }
}
