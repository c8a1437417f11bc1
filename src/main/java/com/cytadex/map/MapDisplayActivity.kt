/*
 * Opens the map display sheet for the MapDisplayInfo packed by createStartIntent, copying it into
 * the sheet's arguments, and finishes this screen once the sheet is gone.
 */
package com.cytadex.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.map.overlay.MapDisplayBottomSheetFragment
import com.cytadex.CytadexActivity
import com.cytadex.commons.extension.getParcelableExtraCompat

/**
 * Shows a place on a map: the map display sheet, given the intent's [MapDisplayInfo], over this
 * screen, which closes with the sheet. The purchase page's map request opens it.
 */
class MapDisplayActivity : CytadexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on every creation, recreation included, so a restored sheet still closes the
        // screen; false limits it to this manager's own fragments, not their children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // During rotation the sheet is destroyed and recreated, so finishing then would
                // close the screen.
                if (f is MapDisplayBottomSheetFragment && !isChangingConfigurations) finish()
            }
        }, false)
        // After recreation the fragment manager restores the sheet itself; showing another would
        // stack a second sheet.
        if (savedInstanceState == null) {
            val sheet = MapDisplayBottomSheetFragment()
            sheet.arguments = Bundle(1).apply {
                putParcelable(EXTRA_MAP_DISPLAY_INFO, intent.getParcelableExtraCompat(EXTRA_MAP_DISPLAY_INFO, MapDisplayInfo::class.java))
            }
            sheet.show(supportFragmentManager, "map_display_fragment")
        }
    }

    companion object {
        private const val EXTRA_MAP_DISPLAY_INFO = "mapDisplayInfo"

        @JvmStatic
        fun createStartIntent(context: Context, displayInfo: MapDisplayInfo): Intent =
            Intent(context, MapDisplayActivity::class.java).putExtra(EXTRA_MAP_DISPLAY_INFO, displayInfo)
    }
}
