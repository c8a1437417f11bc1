/*
 * Decides at construction whether Braze is active, from a boolean resource and a stored recovery
 * flag, and only then sets up the SDK: image loader, in-app message listener, activity lifecycle
 * callbacks and a background init task. The attribute handler, content-card store and refresher
 * are created in either case. Each public method except canShowInAppMessage checks brazeEnabled
 * before calling the SDK. The companion holds a volatile singleton that getInstance requires to be
 * assigned first, a shared in-app filter, and a switch that routes SDK log output into AppLogger.
 */
package com.cytadex.braze

import android.content.Context
import android.util.Log
import com.sanjuan.redtulum.R
import app.filelog.AppLogger
import com.braze.Braze
import com.braze.support.BrazeLogger
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.braze.contentcards.BrazeContentCards
import images.ImageLoaderDelegate
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import prefs.BooleanPreferenceKey
import privacy.PrivacyFlags

class BrazeManager(@JvmField val application: CytadexApplication<*, *, *>) {
    /**
     * Set in init; while it is false, every Braze SDK call in this class is skipped.
     */
    @JvmField
    var brazeEnabled = false
    /**
     * Starts false and is updated only through compareAndSet in setInAppMessageEnabled.
     */
    @JvmField
    val inAppMessageEnabled = AtomicBoolean()
    @JvmField
    val sessionTracker: BrazeAttributeHandler
    @JvmField
    val contentCardsStore: BrazeContentCards
    @JvmField
    val refresher: BrazeRefresher

    init {
        // Both conditions must hold; when is_completed was never stored, its default is true only
        // if PrivacyFlags.get returns null, e.g. no stored value plus a non-null result gives
        // false.
        brazeEnabled =
            application.resources.getBoolean(R.bool.is_braze_supported) &&
            application.getSharedPreferences("braze_user_recovery", Context.MODE_PRIVATE)
            .getBoolean("is_completed", PrivacyFlags.get(application) == null)
        if (brazeEnabled) {
            initializeBraze()
        }
        sessionTracker = BrazeAttributeHandler(application)
        contentCardsStore = BrazeContentCards(application)
        refresher = BrazeRefresher(application)
    }

    /**
     * フィルターが設定されていない場合、またはフィルターが許可する場合に true を返します。
     */
    fun canShowInAppMessage(): Boolean {
        // Reads the companion-level filter, so one filter governs every BrazeManager instance.
        val filter = inAppFilter.get()
        return filter == null || filter.allows()
    }

    /**
     * Listener, loader and callbacks are registered on the calling thread; the remaining setup
     * runs later as BrazeInitTask on the COMPUTATION executor, so init returns before that task
     * finishes.
     */
    private fun initializeBraze() {
        val inAppMessageListener = BrazeInAppMessageListener(application)
        val activityLifecycleCallbacks = BrazeActivityCallbacks()
        AppLogger.b(TAG, "Initializing Braze SDK")

        // Brazeのimage Loaderを初期化
        val braze = Braze.getInstance(application)
        val imageLoader = BrazeImageLoader()
        // The delegate is assigned before the loader is given to Braze.
        imageLoader.delegate = ImageLoaderDelegate()
        braze.imageLoader = imageLoader

        // インアプリメッセージの委譲リスナーを登録
        val inAppMessageManager = BrazeInAppMessageManager.getInstance()
        inAppMessageManager.setCustomInAppMessageManagerListener(inAppMessageListener)

        // アクティビティのライフサイクル・コールバックを登録
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // バックグラウンドスレッドで初期化タスクを実行します。
        CytadexExecutors.COMPUTATION.execute(BrazeInitTask(application))
    }

    /**
     * Braze のデータを送信し、コンテンツカードの最新版を要求します。
     */
    fun refreshContentCards() {
        if (!brazeEnabled) {
            return
        }

        // Returns at once; the flush and refresh requests run in the refresher's coroutine over
        // about 15 seconds.
        refresher.refresh()
    }

    /** Sends the pending Braze data now. */
    fun flush() {
        if (brazeEnabled) {
            Braze.getInstance(application).requestImmediateDataFlush()
        }
    }

    /**
     * これを設定すると、現在のページが [IInAppMessage] を表示するのに適しているかどうかが判断されます。
     * ページにメッセージを表示できない場合は、このフラグを false に設定します。
     * デバイスにメッセージを表示できるようになるとすぐに、このフラグを true にして
     * マネージャーがイン アプリ メッセージの表示をトリガーできるようにします。
     *
     * 値が false から true に変わった場合にのみ、インアプリメッセージの表示を要求します。
     *
     * @param inAppMessageEnabled インアプリメッセージの表示を許可するかどうか
     */
    fun setInAppMessageEnabled(inAppMessageEnabled: Boolean) {
        AppLogger.b(TAG, "setInAppMessageEnabled: %s", inAppMessageEnabled)
        // Succeeds only when the stored value actually changes: stored false, call true → swapped
        // and display requested; call true again → compareAndSet(false, true) fails, no request.
        // The flag is updated even when Braze is disabled.
        val wasEnabled = this.inAppMessageEnabled.compareAndSet(!inAppMessageEnabled, inAppMessageEnabled)
        if (brazeEnabled && wasEnabled && inAppMessageEnabled) {
            BrazeInAppMessageManager.getInstance().requestDisplayInAppMessage()
        }
    }

    /**
     * 現在の Push Token を取得し、新しい Push Token と異なる場合は更新します。
     */
    @Synchronized
    fun updatePushToken(newPushToken: String) {
        if (!brazeEnabled) {
            return
        }
        val braze = Braze.getInstance(application)
        val oldPushToken = braze.registeredPushToken
        // An identical token leaves the SDK untouched.
        if (oldPushToken == newPushToken) {
            return
        }
        braze.registeredPushToken = newPushToken
    }

    /**
     * Simple interface to allow us to filter out display of [IInAppMessage]
     */
    fun interface InAppMessageGate {
        /**
         *
         * @return Returns true if this message can be shown, otherwise returns false
         */
        fun allows(): Boolean
    }

    /**
     * Forwards each SDK log event to AppLogger under the BrazeManagerCallback tag, passing the
     * throwable and the string through; any other priority produces no output.
     */
    class BrazeLogCallback : (BrazeLogger.Priority, String?, Throwable?) -> Unit {
        override fun invoke(priority: BrazeLogger.Priority, logTag: String?, logValue: Throwable?) {
            when (priority) {
                BrazeLogger.Priority.V -> AppLogger.g(Log.VERBOSE, BRAZE_MANAGER_TAG, logValue, logTag)
                BrazeLogger.Priority.D -> AppLogger.c(BRAZE_MANAGER_TAG, logValue, logTag)
                BrazeLogger.Priority.I -> AppLogger.g(Log.INFO, BRAZE_MANAGER_TAG, logValue, logTag)
                BrazeLogger.Priority.W -> AppLogger.i(BRAZE_MANAGER_TAG, logValue, logTag)
                BrazeLogger.Priority.E -> AppLogger.e(BRAZE_MANAGER_TAG, logValue, logTag)
                else -> {}
            }
        }
    }

    companion object {
        private const val TAG = "BrazeManager"
        private const val BRAZE_MANAGER_TAG = "BrazeManagerCallback"
        /**
         * Volatile so an assignment on one thread is seen by getInstance on others.
         */
        @JvmField
        @Volatile
        var instance: BrazeManager? = null

        /**
         * Preference key IS_LOGGING_ENABLED, defaulting to false.
         */
        @JvmField
        val loggingEnabledSetting: BooleanPreferenceKey.BooleanPreference =
            BooleanPreferenceKey.BooleanPreference("IS_LOGGING_ENABLED", false)

        /**
         * インアプリメッセージの表示を制限するフィルター。
         */
        @JvmField
        val inAppFilter: AtomicReference<InAppMessageGate?> = AtomicReference<InAppMessageGate?>()

        /**
         * ManagerSingleton のインスタンス化済みのインスタンスを返します。
         * 必ず前もって初期化します。
         */
        @JvmStatic
        fun getInstance(): BrazeManager {
            // Throws IllegalStateException with this message while instance is null.
            return checkNotNull(instance) { "You must call initialize first" }
        }

        @JvmStatic
        fun setVerboseLogging(isEnabled: Boolean) {
            // BrazeLogger.onLoggedCallback is global, so this affects SDK logging process-wide; a
            // fresh callback object is installed on each enable.
            if (isEnabled) {
                BrazeLogger.onLoggedCallback = BrazeLogCallback()
                AppLogger.f(TAG, "Braze verbose logging has been enabled.")
            } else {
                BrazeLogger.onLoggedCallback = null
                AppLogger.f(TAG, "Braze verbose logging has been disabled.")
            }
        }
    }
}
