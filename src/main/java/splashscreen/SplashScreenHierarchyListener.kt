package splashscreen

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import androidx.appcompat.app.AppCompatActivity

// Watches the decor view for the system splash screen view and stops listening once it is added.
internal class SplashScreenHierarchyListener(private val activity: AppCompatActivity) :
    ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewRemoved(parent: View, child: View) {
        //ignore
    }

    override fun onChildViewAdded(parent: View, child: View) {
        // Other children are ignored and the listener stays installed until a SplashScreenView is
        // added, so this branch runs at most once per installation.
        if (child is SplashScreenView) {
            val insets = WindowInsets.Builder().build()
            val rootViewBounds = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
            if (insets ===
                child
                    .rootView
                    .computeSystemWindowInsets(insets, rootViewBounds)
            ) {
                rootViewBounds.isEmpty
            }

            // Remove the hierarchy change listener once the splash screen view has been added.
            activity.window.decorView.let {
                (it as ViewGroup).setOnHierarchyChangeListener(null)
            }
        }
    }
}
