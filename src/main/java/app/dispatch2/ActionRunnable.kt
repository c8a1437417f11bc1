/*
 * Dispatches a deferred task chosen by an integer kind, and each branch casts the single captured
 * target to the type it expects, so a mismatched kind and target fails with ClassCastException
 * when run. Kinds 0 through 20 each have a branch, and any other value loads the target as an
 * AdLoader. The class holds no mutable state of its own; state lives in the targets and in static
 * holders such as AnonymousIdProvider. Kind 0 works on the same emoji font callback type as
 * DispatchRunnable kind 0 and takes the same lock, the object in its d.
 */
package app.dispatch2

import app.ads.AdLoader
import analytics.AnalyticsEvent
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.DeferrableSurface
import androidx.collection.ArrayMap
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.e1_2
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.f0_2
import com.appsflyer.AFLogger
import com.appsflyer.internal.AFd1uSDK
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.c0_2
import com.google.android.material.search.SearchView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.belsavik.justride.sdk.ui.features.ticket.VisualValidationView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.cmp.cytadex.PrivacyPersonalizedAdsConsentActivity
import com.cytadex.app.general.settings.privacy.PrivacyConsentManager
import com.cytadex.app.general.settings.privacy.PrivacyUpdateActivity
import com.cytadex.app.tod.shuttle.model.TodZone
import com.cytadex.commons.utils.UiUtils
import com.cytadex.navigation.NavigationService
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import app.work.alarm.ConsentHandler
import crash.CrashGuard
import device.DeviceInfo
import fonts.FetchedFont
import logging.Logger
import panels.PanelHolder
import refresh.RefreshController
import sdk.AdLoggingConfig
import app.tasks.AnonymousIdProvider
import tasks.SensorListener
import tod.TodZoneFragment
import traces.TraceNames
import tracing.TraceHelper
import tracking.NavigationTracker
import typeface.FontFiles
import typeface.TypefaceLoader
import typeface.TypefaceLoaderImpl
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function1
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs one of several deferred tasks on a single captured value; [kind] selects the task.
 */
class ActionRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Holds the service's monitor for both the log line and the loop, so the tracker notifications
     * run under the same lock as other code synchronized on the service; each tracker in the map's
     * values gets one onHighAccuracyChanged call.
     */
    private fun notifyHighAccuracyChanged() {
        val service = target as NavigationService
        synchronized(service) {
            Logger.debug("NavigationService", "onHighAccuracyChanged: isHighAccuracy=%s", service.highAccuracy.get())
            for (tracker in service.trackers.values as Collection<NavigationTracker>) {
                tracker.onHighAccuracyChanged()
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0: the object in d is the lock for reading h; if h is already null when the
                // task starts, nothing is fetched and b() is not called.
                val emojiFontProviderCallback = target as androidx.emoji2.text.g_2.b_2
                synchronized(emojiFontProviderCallback.d) {
                    if (emojiFontProviderCallback.h == null) {
                        return
                    }
                }
                try {
                    // Any failure from here on, including the result-code check, lands in the
                    // outer catch, which passes the Throwable to h's a() instead of b().
                    val font: FetchedFont = emojiFontProviderCallback.c()
                    val resultCode = font.resultCode
                    // A result code of 2 only takes and releases the lock and then still fails the
                    // nonzero check below, so code 2 throws "fetchFonts result is not OK. (2)".
                    if (resultCode == 2) {
                        synchronized(emojiFontProviderCallback.d) {
                        }
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }
                    // Three trace sections nest here: an outer one around the whole build and
                    // inner ones around typeface creation and repo creation. Each catch ends its
                    // own section before rethrowing, which keeps begin and end calls paired on
                    // failure; a throw from createFromFonts ends the inner section, then the outer
                    // catch ends the outer one.
                    val metadataRepo: androidx.emoji2.text.h_2 = try {
                        val method: Method = TraceHelper.traceMethod
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context: Context = emojiFontProviderCallback.a
                        val fonts: Array<FetchedFont> = arrayOf(font)
                        val loader: TypefaceLoaderImpl = TypefaceLoader.impl
                        Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"))
                        val typeface: Typeface? = try {
                            TypefaceLoader.impl.createFromFonts(context, fonts, 0)
                        } catch (th: Throwable) {
                            Trace.endSection()
                            throw th
                        }
                        Trace.endSection()
                        // The font file is mapped only after the typeface is built, and a null
                        // buffer or a null typeface both fail with "Unable to open file."
                        val buffer: MappedByteBuffer? = FontFiles.mapFile(emojiFontProviderCallback.a, font.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        val repo = try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            androidx.emoji2.text.h_2(typeface, TripPlanDataInput.parse(buffer))
                        } catch (th: Throwable) {
                            val method2: Method = TraceHelper.traceMethod
                            Trace.endSection()
                            throw th
                        }
                        Trace.endSection()
                        repo
                    } catch (th: Throwable) {
                        val method3: Method = TraceHelper.traceMethod
                        Trace.endSection()
                        throw th
                    }
                    Trace.endSection()
                    // h is read again under the lock rather than reused from the first check, and
                    // a null value skips delivery of the repo; b() runs either way.
                    synchronized(emojiFontProviderCallback.d) {
                        val loaderCallback = emojiFontProviderCallback.h
                        if (loaderCallback != null) {
                            loaderCallback.b(metadataRepo)
                        }
                    }
                    emojiFontProviderCallback.b()
                    return
                } catch (th: Throwable) {
                    // The failure path mirrors success: the error goes to h's a() if h is set, and
                    // b() is still called afterwards.
                    synchronized(emojiFontProviderCallback.d) {
                        val loaderCallback = emojiFontProviderCallback.h
                        if (loaderCallback != null) {
                            loaderCallback.a(th)
                        }
                    }
                    emojiFontProviderCallback.b()
                }
            }
            1 -> {
                // Kind 1: the target is an app id string. The whole branch is skipped while
                // CrashGuard reports AnonymousIdProvider as crashing, and any Throwable inside is
                // handed to CrashGuard rather than escaping.
                val appId = target as String
                if (!CrashGuard.isCrashing(AnonymousIdProvider::class.java)) {
                    try {
                        val bundle: Bundle = Bundle()
                        val identifiers = com.facebook.internal.b_2.a_2.a(AdLoggingConfig.context())
                        // extinfo is a five-entry JSON array in fixed order: device model or "",
                        // the identifier from a() or "", the constant "0", "1" or "0" from
                        // DeviceInfo.isEnabled(), and language_country, e.g.
                        // ["ModelX","","0","1","en_US"].
                        val extInfoArray: JSONArray = JSONArray()
                        val model = Build.MODEL
                        extInfoArray.put(if (model == null) "" else model)
                        if (identifiers != null && identifiers.a() != null) {
                            extInfoArray.put(identifiers.a())
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (DeviceInfo.isEnabled()) "1" else "0")
                        val utility = c0_2.a
                        var locale: Locale?
                        try {
                            locale = AdLoggingConfig.context().getResources().getConfiguration().locale
                        } catch (exception: Exception) {
                            locale = null
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        extInfoArray.put(locale.getLanguage() + "_" + locale.getCountry())
                        val extInfo: String = extInfoArray.toString()
                        bundle.putString("device_session_id", AnonymousIdProvider.getAnonymousId())
                        bundle.putString("extinfo", extInfo)
                        // Posts to "<appId>/app_indexing_session" with the anonymous id and
                        // extinfo; the nulls and 32 are passed as they stand, and c().b yields the
                        // response JSON or null.
                        val response: JSONObject? = GraphRequest(
                            null,
                            String.format(Locale.US, "%s/app_indexing_session", appId),
                            bundle,
                            HttpMethod.POST,
                            null,
                            32
                        ).c().b
                        val indexingEnabled: AtomicBoolean = AnonymousIdProvider.sensorRunning
                        var enabled: Boolean = true
                        // A null response or a missing or false is_app_indexing_enabled both
                        // disable indexing; only an explicit true keeps it on.
                        if (response == null || !response.optBoolean("is_app_indexing_enabled", false)) {
                            enabled = false
                        }
                        indexingEnabled.set(enabled)
                        // When disabled, the anonymous id is cleared; when enabled, the sensor
                        // listener is enabled if one is registered. initScheduled is reset in both
                        // cases, but an exception thrown earlier skips that reset.
                        if (!indexingEnabled.get()) {
                            AnonymousIdProvider.anonymousId = null
                        } else {
                            val listener: SensorListener? = AnonymousIdProvider.sensorListener
                            if (listener != null) {
                                listener.enable()
                            }
                        }
                        AnonymousIdProvider.initScheduled = false
                    } catch (th: Throwable) {
                        CrashGuard.handle(AnonymousIdProvider::class.java, th)
                    }
                }
            }
            2 -> {
                (target as Toolbar).n()
            }
            3 -> {
                // Kind 3: sets b to false and a to -1, then hides the bar with visibility 8, which
                // is View.GONE.
                val contentLoadingProgressBar = target as ContentLoadingProgressBar
                contentLoadingProgressBar.b = false
                contentLoadingProgressBar.a = -1
                contentLoadingProgressBar.setVisibility(8)
            }
            4 -> {
                f0_2.c(4, target as ArrayList<View>)
            }
            5 -> {
                AFLogger.b(target as Function1<Any?, Unit>)
            }
            6 -> {
                AFd1uSDK.c(target as AFd1uSDK)
            }
            7 -> {
                target as FetchedAppSettingsManager.a_2
            }
            8 -> {
                (target as RefreshController).refresh(true)
            }
            9 -> {
                // Kind 9: focus leaves the query field and moves to t when it exists, then the
                // soft keyboard is hidden.
                val searchView = target as com.google.android.material.search.SearchView
                val editText = searchView.j
                editText.clearFocus()
                val materialButton = searchView.t
                if (materialButton != null) {
                    materialButton.requestFocus()
                }
                // When z is set and an insets controller is found, hiding goes through the
                // controller and the branch returns. Otherwise, including when no controller is
                // found, InputMethodManager hides the keyboard using the field's window token.
                if (searchView.z) {
                    val controller: e1_2? = ViewCompat.getWindowInsetsController(editText)
                    if (controller != null) {
                        controller.a.a(8)
                        return
                    }
                }
                val inputMethodManager = editText.getContext().getSystemService(InputMethodManager::class.java)
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0)
                }
            }
            10 -> {
                val privacyPersonalizedAdsConsentActivity = target as PrivacyPersonalizedAdsConsentActivity
                // Kind 10: does nothing unless the activity is active; the click is logged before
                // consent is checked and the policy page opens.
                if (privacyPersonalizedAdsConsentActivity.isActive) {
                    val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply { setAttribute(AnalyticsAttributeKey.TYPE, "privacy_policy_clicked") }.build()
                    privacyPersonalizedAdsConsentActivity.submit(analyticsEvent)
                    // Opening the policy counts as agreement only if consent is not yet given and
                    // the screen has been shown for more than one second. For example, a shownTime
                    // 800 ms ago does not agree, while 1500 ms ago records
                    // PRIVACY_AGREED_BY_LEARN_MORE and agrees.
                    if (!PrivacyConsentManager.get(privacyPersonalizedAdsConsentActivity).hasAgreed() && SystemClock.elapsedRealtime() - privacyPersonalizedAdsConsentActivity.shownTime > TimeUnit.SECONDS.toMillis(1L)) {
                        privacyPersonalizedAdsConsentActivity.agreementSource = "PRIVACY_AGREED_BY_LEARN_MORE"
                        PrivacyConsentManager.get(privacyPersonalizedAdsConsentActivity).agree()
                    }
                    privacyPersonalizedAdsConsentActivity.startActivity(WebViewActivity.createStartIntent(privacyPersonalizedAdsConsentActivity, privacyPersonalizedAdsConsentActivity.getString(R.string.privacy_url), privacyPersonalizedAdsConsentActivity.getString(R.string.privacy_text)))
                }
            }
            11 -> {
                VungleThreadPoolExecutor.c(target as VungleThreadPoolExecutor)
            }
            12 -> {
                // Kind 12: the body runs at most once per AppStartTrace, because setting p to a
                // new Timer makes later runs skip it.
                val appStartTrace = target as AppStartTrace
                val traceBuilder = appStartTrace.d
                if (appStartTrace.p == null) {
                    appStartTrace.p = Timer()
                    // Each metric takes a start time from b().a and a duration from b() to an end
                    // point. The onDraw metric ends at p, and the class-load metric ends at a()
                    // and is added only when g is set.
                    val onDrawMetric = com.google.firebase.perf.v1.i_2.A()
                    onDrawMetric.r("_experiment_onDrawFoQ")
                    onDrawMetric.p(appStartTrace.b().a)
                    onDrawMetric.q(appStartTrace.b().b(appStartTrace.p))
                    traceBuilder.k(onDrawMetric.build())
                    if (appStartTrace.g != null) {
                        val classLoadMetric = com.google.firebase.perf.v1.i_2.A()
                        classLoadMetric.r("_experiment_procStart_to_classLoad")
                        classLoadMetric.p(appStartTrace.b().a)
                        classLoadMetric.q(appStartTrace.b().b(appStartTrace.a()))
                        traceBuilder.k(classLoadMetric.build())
                    }
                    // The builder also receives u as "true" or "false", s under onDrawCount, and
                    // q's a() value, and then f() is given the builder.
                    traceBuilder.o(if (appStartTrace.u) "true" else "false")
                    traceBuilder.n(appStartTrace.s, "onDrawCount")
                    traceBuilder.j(appStartTrace.q.a())
                    appStartTrace.f(traceBuilder)
                }
            }
            13 -> {
                (target as CallbackToFutureAdapter.a_2).b(null)
            }
            14 -> {
                // Kind 14: reports CONTENT_SHOWN only while the fragment is started. The zone id
                // is put into the map when a zone exists, and the fragment may add its own
                // attributes to the same map before all of them are merged into the event.
                val fragment = target as TodZoneFragment
                if (fragment.isStarted) {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                    builder.setAttribute(AnalyticsAttributeKey.TYPE, fragment.getAnalyticsType())
                    val attributes = ArrayMap<AnalyticsAttributeKey, String>()
                    val zone: TodZone? = fragment.getZoneState().zone
                    if (zone != null) {
                        attributes.put(AnalyticsAttributeKey.ZONE_ID, Integer.toString(zone.id.value))
                    }
                    fragment.addAnalyticsAttributes(attributes)
                    builder.attributes.putAll(attributes)
                    fragment.submitEvent(builder.build())
                }
            }
            15 -> {
                notifyHighAccuracyChanged()
            }
            16 -> {
                VisualValidationView.a(target as VisualValidationView)
            }
            17 -> {
                val privacyUpdateActivity = target as PrivacyUpdateActivity
                // Kind 17: like kind 10, it acts only while active, but it also logs a Firebase
                // event and never records agreement.
                if (privacyUpdateActivity.isActive) {
                    FirebaseAnalytics.getInstance(privacyUpdateActivity).a(null, "privacy_update_screen_learn_more_click")
                    val analyticsEvent3 = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply { setAttribute(AnalyticsAttributeKey.TYPE, "privacy_policy_clicked") }.build()
                    privacyUpdateActivity.submit(analyticsEvent3)
                    privacyUpdateActivity.startActivity(WebViewActivity.createStartIntent(privacyUpdateActivity, privacyUpdateActivity.getString(R.string.privacy_url), privacyUpdateActivity.getString(R.string.privacy_text)))
                }
            }
            18 -> {
                (target as DeferrableSurface).b()
            }
            19 -> {
                UiUtils.updateView((target as PanelHolder).view)
            }
            20 -> {
                ConsentHandler.handle(target as ConsentHandler)
            }
            else -> {
                (target as AdLoader).load()
            }
        }
    }
}
