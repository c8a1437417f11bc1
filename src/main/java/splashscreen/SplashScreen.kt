package splashscreen

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.OnHierarchyChangeListener
import android.view.ViewTreeObserver.OnPreDrawListener
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.R

/**
 * Applies the splash screen theme of an activity, relying on the platform splash screen on API 31 and later.
 */
@SuppressLint("CustomSplashScreen")
class SplashScreen(activity: AppCompatActivity) {

    /** Decides whether the splash screen stays on screen. */
    fun interface KeepOnScreenCondition {

        /**
         * Called before each draw of the content view while this condition is installed.
         *
         * @return true to keep delaying the draw, false to let it proceed.
         */
        fun shouldKeepOnScreen(): Boolean
    }

    /**
     * The platform splash screen exists only from API 31 (S), so older versions resolve the splash
     * attributes from the activity theme themselves.
     */
    private val impl: BaseSplashScreenImpl =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Api31SplashScreenImpl(activity)
        } else {
            BaseSplashScreenImpl(activity)
        }

    internal open class BaseSplashScreenImpl(val activity: AppCompatActivity) {
        /**
         * Defaults to never keeping the splash, so draws proceed until install supplies a
         * condition.
         */
        var keepOnScreenCondition: KeepOnScreenCondition = KeepOnScreenCondition { false }

        open fun applySplashScreen() {
            // Resolve the splash screen attributes, then apply the post-splash theme.
            val theme = activity.theme
            val typedValue = TypedValue()

            theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true)
            if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
                theme.getDrawable(typedValue.resourceId) //just resolve drawable to the theme, but ignore result.
            }
            theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true)

            // Runs after the splash attributes are resolved, so they are read from the splash
            // theme before the post-splash theme is set.
            applyPostSplashTheme(theme, typedValue)
        }

        /**
         * The listener reads the field rather than the argument, so a later call swaps the
         * condition seen by listeners already added.
         */
        open fun install(keepOnScreenCondition: KeepOnScreenCondition) {
            this.keepOnScreenCondition = keepOnScreenCondition
            val content = activity.findViewById<View>(android.R.id.content)!!
            content.viewTreeObserver.addOnPreDrawListener(
                object : OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Returning false cancels this draw; the listener stays registered and is
                        // asked again on the next pre-draw pass. Once the condition is false it
                        // removes itself, so it is never consulted again.
                        return if (this@BaseSplashScreenImpl.keepOnScreenCondition.shouldKeepOnScreen()) {
                            false
                        } else {
                            content.viewTreeObserver.removeOnPreDrawListener(this)
                            true
                        }
                    }
                }
            )
        }

        fun applyPostSplashTheme(currentTheme: Resources.Theme, typedValue: TypedValue) {
            // Get and apply the theme behind the splash screen.
            if (currentTheme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true)) {
                val postSplashScreenTheme = typedValue.resourceId
                // A resource id of 0 means the attribute resolved to no resource, so the current
                // theme is kept.
                if (postSplashScreenTheme != 0) {
                    activity.setTheme(postSplashScreenTheme)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private class Api31SplashScreenImpl(activity: AppCompatActivity) :
        BaseSplashScreenImpl(activity) {
        /**
         * Kept so a repeated install can unregister the previous listener, leaving at most one
         * registered by this impl.
         */
        private var preDrawListener: OnPreDrawListener? = null
        private val hierarchyListener: OnHierarchyChangeListener

        init {
            hierarchyListener = SplashScreenHierarchyListener(activity)
        }

        override fun applySplashScreen() {
            val theme = activity.theme

            // Get and apply the theme behind the splash screen.
            applyPostSplashTheme(theme, TypedValue())

            // Listen for the system splash screen view being added to the decor view.
            activity
                .window
                .decorView
                .let {
                    (it as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
                }
        }

        override fun install(keepOnScreenCondition: KeepOnScreenCondition) {
            this.keepOnScreenCondition = keepOnScreenCondition
            val content: View = activity.findViewById<View>(android.R.id.content)!!
            val observer = content.viewTreeObserver
            val oldPreDrawListener = preDrawListener
            oldPreDrawListener?.let {
                // Calling remove on an observer that is no longer alive throws
                // IllegalStateException.
                if (observer.isAlive) observer.removeOnPreDrawListener(it)
            }
            val newPreDrawListener: OnPreDrawListener = object : OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    return if (this@Api31SplashScreenImpl.keepOnScreenCondition.shouldKeepOnScreen()) {
                        false
                    } else {
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    }
                }
            }
            preDrawListener = newPreDrawListener
            observer.addOnPreDrawListener(newPreDrawListener)
        }
    }
    companion object {
        /**
         * Creates the splash screen for an activity and applies its theme.
         *
         * @param activity The activity where this SplashScreen will take place.
         * @return a [SplashScreen] object instance.
         */
        @JvmStatic
        fun install(activity: AppCompatActivity): SplashScreen {
            val splashScreen = SplashScreen(activity)
            splashScreen.impl.applySplashScreen()
            return splashScreen
        }
    }
}
