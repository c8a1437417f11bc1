/*
 * Runs one of several small deferred actions, chosen by the integer kind given at construction and
 * applied to the single stored object. This lets one Runnable class serve many callers. Each
 * branch casts b to the type it expects, so a mismatched kind and object fails with
 * ClassCastException when run. Kinds 0 to 11 have their own branches, and every other value falls
 * to the completion-listener branch. The longest branch reads a persisted installation record,
 * registers or updates it, writes it back and notifies listeners.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import camera.CaptureUseCase;
import imagecapture.CaptureRequestManager;
import listeners.IdChangeListener;
import locks.FileLock;
import logging.Logger;
import processing.OutputSurface;
import processing.ProcessorSurface;

import com.airbnb.lottie.LottieDrawable;
import com.appsflyer.internal.AFj1nSDK;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.local.PersistedInstallation;
import com.cytadex.app.taxi.providers.TaxiProvidersManagerLoader;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.request.RequestContext;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

public final class h_2 implements Runnable {
    /**
     * Selects the branch in run() and is fixed at construction.
     */
    public final int a;
    public final Object b;

    // Only the request context is kept; it is used by the taxi providers update.
    public h_2(TaxiProvidersManagerLoader loader, RequestContext requestContext, AppDataManager appDataManager) {
        a = 11;
        b = requestContext;
    }

    public h_2(Object obj, int kind) {
        this.a = kind;
        b = obj;
    }

    @Override
    public final void run() {
        com.google.firebase.installations.local.a_2 entry;
        switch (a) {
            case 0:
                ComponentActivity.f_2 task = (ComponentActivity.f_2) b;
                // The stored runnable is run once and then cleared, so running this task a second
                // time does nothing.
                Runnable runnable = task.b;
                if (runnable != null) {
                    runnable.run();
                    task.b = null;
                    return;
                }
                return;
            case 1:
                ((Function0) b).invoke();
                return;
            case 2:
                View view = (View) b;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            case 3:
                Drawable drawable = (LottieDrawable) b;
                // If no callback is attached, there is nothing to redraw, so the invalidation is
                // skipped.
                Drawable.Callback callback = drawable.getCallback();
                if (callback != null) {
                    callback.invalidateDrawable(drawable);
                    return;
                }
                return;
            case 4:
                AFj1nSDK.b((AFj1nSDK) b);
                return;
            case 5:
                CaptureRequestManager requestManager = (CaptureRequestManager) b;
                // The current request is cleared before issueNextRequest is called, so that call
                // runs with no request in progress.
                requestManager.currentRequest = null;
                requestManager.issueNextRequest();
                return;
            case 6:
                WebView webView = (WebView) b;
                InAppMessageHtmlBaseView.c(webView);
                return;
            case 7:
                ProcessorSurface processorSurface = (ProcessorSurface) b;
                // The invalidated flag is set before refresh() so that the refresh sees it.
                processorSurface.invalidated = true;
                processorSurface.refresh();
                return;
            case 8:
                OutputSurface outputSurface = (OutputSurface) b;
                // The closed check makes repeated runs harmless, because close() is only called on
                // a surface that is still open.
                if (!outputSurface.closed) {
                    outputSurface.close();
                    return;
                }
                return;
            case 9:
                com.google.firebase.installations.a_2 installations = (com.google.firebase.installations.a_2) b;
                // The persisted entry is read while holding both the monitor m and a file lock
                // taken from the app context. The lock may be null, so it is released only when
                // one was acquired.
                synchronized (installations.m) {
                    installations.a_5.ensureActive();
                    FileLock fileLock = FileLock.acquireFileLock(installations.a_5.context);
                    try {
                        entry = installations.c.c();
                    } finally {
                        if (fileLock != null) {
                            fileLock.releaseLock();
                        }
                    }
                }
                com.google.firebase.installations.local.a_2 updatedEntry;
                boolean needsRegistration = true;
                try {
                    // An entry whose status is REGISTER_ERROR or UNREGISTERED is registered
                    // through e(). Any other status is checked with d.a; if that returns false,
                    // the run ends without writing anything, and otherwise b() produces the
                    // updated entry.
                    if (!(entry.f() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR || entry.f() == PersistedInstallation.RegistrationStatus.UNREGISTERED)) {
                        needsRegistration = false;
                    }
                    if (needsRegistration) {
                        updatedEntry = installations.e(entry);
                    } else if (!installations.d.a(entry)) {
                        return;
                    } else {
                        updatedEntry = installations.b(entry);
                    }
                } catch (FirebaseInstallationsException e) {
                    installations.f(e);
                    return;
                }
                // The updated entry is written under the same pair of locks that guarded the read.
                synchronized (installations.m) {
                    installations.a_5.ensureActive();
                    FileLock fileLock2 = FileLock.acquireFileLock(installations.a_5.context);
                    try {
                        installations.c.b(updatedEntry);
                    } finally {
                        if (fileLock2 != null) {
                            fileLock2.releaseLock();
                        }
                    }
                }
                synchronized (installations) {
                    // Listeners are notified only when identifier b differs between the old and
                    // updated entry. TextUtils.equals treats two nulls as equal.
                    if (installations.k.size() != 0) {
                        if (!TextUtils.equals(entry.b, updatedEntry.b)) {
                            for (IdChangeListener listener : installations.k) {
                                listener.onIdChanged();
                            }
                        }
                    }
                }
                // The identifier of a REGISTERED entry is cached in j under the instance monitor.
                if (updatedEntry.f() == PersistedInstallation.RegistrationStatus.REGISTERED) {
                    String id = updatedEntry.b;
                    synchronized (installations) {
                        installations.j = id;
                    }
                }
                // If the status is REGISTER_ERROR after the update, it is reported as a BAD_CONFIG
                // failure and the run ends.
                if (updatedEntry.f() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR) {
                    installations.f(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
                    return;
                }
                PersistedInstallation.RegistrationStatus status = updatedEntry.c;
                // This check reads field c rather than f(). NOT_GENERATED or ATTEMPT_MIGRATION is
                // reported as an IOException asking the caller to retry, and any other status
                // passes the entry to g().
                if (status == PersistedInstallation.RegistrationStatus.NOT_GENERATED || status == PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION) {
                    installations.f(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                } else {
                    installations.g(updatedEntry);
                }
                return;
            case 10:
                androidx.profileinstaller.c_2.b((Context) b, new androidx.privacysandbox.ads.adservices.measurement.d_2(0), androidx.profileinstaller.c_2.a, false);
                return;
            case 11:
                RequestContext requestContext = (RequestContext) b;
                // Any Exception from the update is logged and swallowed, so a failure never
                // escapes run() onto the calling thread.
                try {
                    TaxiProvidersManagerLoader.updateProvidersManager(requestContext);
                    return;
                } catch (Exception e) {
                    Logger.d("TaxiProvidersManagerLoa", e, "Failed to update taxi providers manager!");
                    return;
                }
            // Every kind not listed above, starting with 12, lands here.
            default:
                ((CaptureUseCase.CompletionListener) b).onCompleted();
                return;
        }
    }
}
