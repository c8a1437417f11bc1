/*
 * Runs one of many unrelated small actions when executed, chosen by the integer kind. Each branch
 * casts target to the type that action expects. A kind paired with the wrong kind of target
 * therefore fails with a ClassCastException only when run() is called, not when the runner is
 * built. The extra constructor argument is accepted but never stored or read. Branches include a
 * guarded index update, view visibility changes, completing or clearing futures, stopping
 * sessions, and a click that logs analytics and opens a web page.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.m_2
import androidx.camera.camera2.internal.ProcessingCaptureSession
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.widget.ContentLoadingProgressBar

import banners.StatusBanner

import cameracore.CameraLog

import camerasession.SessionCloser

import com.airbnb.lottie.LottieDrawable
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFg1gSDK
import com.facebook.internal.FetchedAppSettingsManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.belsavik.justride.sdk.ui.features.universalticket.details.TicketDetailsFragment
import com.belsavik.justride.sdk.ui.features.universalticket.main.ticketface.TicketFaceFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.general.settings.privacy.PrivacyUpdateActivity
import com.cytadex.location.mappicker.MapLocationPickerActivity
import com.cytadex.payment.wallet.widget.WalletItemView
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R

import crashguard.CrashGuard

import deferred.DeferredAction

import analytics.AnalyticsEvent

import sessions.SessionController

import taxi.TaxiButtonController

import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

// Runnable whose action depends on [kind].
@Suppress("UNCHECKED_CAST")
class ActionRunner(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    extra: Any?
) : Runnable {

    /**
     * Same runner with the arguments in the other order and no extra value; for example
     * ActionRunner(bar, 4) builds a runner for the progress-bar branch.
     */
    constructor(target: Any?, kind: Int) : this(kind, target, null)

    override fun run() {
        when (kind) {
            0 -> {
                val updater = target as IndexUpdater
                // If CrashGuard has disabled IndexUpdater, the update is skipped entirely.
                // Otherwise any Throwable from update() goes to CrashGuard instead of escaping
                // run().
                if (!CrashGuard.isDisabled(IndexUpdater::class.java)) {
                    try {
                        updater.update()
                    } catch (th: Throwable) {
                        CrashGuard.handle(IndexUpdater::class.java, th)
                    }
                }
            }
            1 -> ComponentActivity.d1(target as ComponentActivity)
            2 -> m_2.a(target as m_2)
            3 -> (target as () -> Unit).invoke()
            4 -> {
                val progressBar = target as ContentLoadingProgressBar
                // c is reset on every run, but a is set to the current time and the bar is made
                // visible only while d is false.
                progressBar.c = false
                if (!progressBar.d) {
                    progressBar.a = System.currentTimeMillis()
                    progressBar.setVisibility(View.VISIBLE)
                }
            }
            // Only ever sets the flag to true; nothing in this branch clears it again.
            5 -> (target as AtomicBoolean).set(true)
            6 -> (target as TaxiButtonController).taxiButton.setVisibility(View.VISIBLE)
            7 -> {
                val lottieDrawable = target as LottieDrawable
                val semaphore: Semaphore = lottieDrawable.N
                val layer = lottieDrawable.p
                if (layer != null) {
                    try {
                        // The semaphore is held around the call to t, so that work does not
                        // overlap with other code holding the same semaphore. The finally block
                        // releases it even if t throws.
                        semaphore.acquire()
                        layer.t(lottieDrawable.b.e())
                        if (LottieDrawable.S && lottieDrawable.L) {
                            // The main-looper Handler and its posted runnable are created on first
                            // need and reused later, so later runs post the same P instance.
                            if (lottieDrawable.O == null) {
                                lottieDrawable.O = Handler(Looper.getMainLooper())
                                lottieDrawable.P = androidx.activity.h_2(lottieDrawable, 3)
                            }
                            lottieDrawable.O.post(lottieDrawable.P)
                        }
                    } catch (e2: InterruptedException) {
                    } finally {
                        semaphore.release()
                    }
                }
            }
            8 -> AFLogger.c(target as Array<AFg1gSDK>)
            9 -> (target as FetchedAppSettingsManager.a_2).onSuccess()
            10 -> {
                val view = target as View
                view.requestFocus()
                // Focus is requested immediately, and the follow-up runnable is posted so it runs
                // only after the messages already queued on the view.
                view.post(androidx.appcompat.app.f_2(view, 6))
            }
            11 -> {
                val delegate = target as com.google.android.material.textfield.m_2
                // The popup state is read once, so the value passed to s and the value stored in m
                // always agree.
                val isPopupShowing = delegate.h.isPopupShowing()
                delegate.s(isPopupShowing)
                delegate.m = isPopupShowing
            }
            12 -> FirebaseMessaging.c(target as FirebaseMessaging)
            13 -> TicketDetailsFragment.w1(target as TicketDetailsFragment)
            14 -> TicketFaceFragment.v1(target as TicketFaceFragment)
            15 -> {
                val overlay: View? = (target as WalletItemView).overlayView
                // A null overlay means nothing happens; GONE also removes the overlay's layout
                // space.
                overlay?.setVisibility(View.GONE)
            }
            16 -> {
                val closer = target as SessionCloser
                val completer: CallbackToFutureAdapter.a_2<Void>? = closer.closeCompleter
                // The completer is completed with null and then cleared, so a second run finds
                // null and does not complete it twice.
                if (completer != null) {
                    completer.b(null)
                    closer.closeCompleter = null
                }
            }
            17 -> {
                val appStartTrace = target as AppStartTrace
                val d = appStartTrace.d
                // The timer n is created and the values recorded only on the first run; later runs
                // see a non-null n and do nothing.
                if (appStartTrace.n == null) {
                    appStartTrace.n = Timer()
                    d.p(appStartTrace.b().a)
                    d.q(appStartTrace.b().b(appStartTrace.n))
                    appStartTrace.f(d)
                }
            }
            18 -> (target as androidx.camera.core.m_2).f()
            19 -> {
                val controller = target as SessionController
                // The controller is stopped before its resources are released.
                controller.stop()
                controller.release()
            }
            20 -> {
                val privacyUpdateActivity = target as PrivacyUpdateActivity
                // When the terms link is disabled, the click is ignored completely: no analytics
                // event and no navigation.
                if (privacyUpdateActivity.termsLinkEnabled) {
                    // The same click is reported twice: once to Firebase Analytics by event name,
                    // and once as a BUTTON_CLICK event with a TYPE attribute submitted through the
                    // activity.
                    FirebaseAnalytics.getInstance(privacyUpdateActivity).a(null, "terms_update_screen_learn_more_click")
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.with(AnalyticsAttributeKey.TYPE, "terms_of_use_clicked")
                    privacyUpdateActivity.submit(builder.build())
                    // Opens the web view screen with two string resources, the terms-of-use URL
                    // and the terms link text.
                    privacyUpdateActivity.startActivity(
                        WebViewActivity.createStartIntent(
                            privacyUpdateActivity,
                            privacyUpdateActivity.getString(R.string.terms_of_use_url),
                            privacyUpdateActivity.getString(R.string.terms_of_service_link)
                        )
                    )
                }
            }
            21 -> DeferredAction.runPending(target as DeferredAction)
            22 -> {
                val processingCaptureSession = target as ProcessingCaptureSession
                CameraLog.debug("ProcessingCaptureSession")
                processingCaptureSession.a.d()
            }
            23 -> {
                val label: TextView = (target as StatusBanner).messageView
                // INVISIBLE keeps the banner's layout space, unlike the GONE used for the wallet
                // overlay; clearing the text means stale messages do not reappear when it is shown
                // again.
                label.setVisibility(View.INVISIBLE)
                label.setText("")
            }
            else -> (target as MapLocationPickerActivity.PinHolder).pinView.setVisibility(View.VISIBLE)
        }
    }
}
