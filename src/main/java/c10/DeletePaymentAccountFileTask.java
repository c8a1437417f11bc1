/*
 * Deletes the payment account data file through the application and then sets a shared
 * AtomicReference to null, packaged as a Callable so it can run on an executor; the constructor
 * rejects null arguments before storing them.
 */
package c10;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppApplication;

import util.Preconditions2;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Task that deletes the stored payment account file and clears the cached reference.
 */
public final class DeletePaymentAccountFileTask implements Callable {

    @NonNull
    public final CytadexApplication<?, ?, ?> application;

    @NonNull
    public final AtomicReference<?> reference;

    public DeletePaymentAccountFileTask(@NonNull CytadexAppApplication application, @NonNull AtomicReference<?> reference) {
        Preconditions2.checkNotNull(application, "application");
        this.application = application;
        Preconditions2.checkNotNull(reference, "reference");
        this.reference = reference;
    }

    @Override
    public final Object call() throws Exception {
        // The delete call's return value is ignored, so the reference is cleared whether or not a
        // file existed; only an exception here leaves the reference untouched.
        application.deleteFile("payment_account.dat");
        reference.set(null);
        return null;
    }
}
