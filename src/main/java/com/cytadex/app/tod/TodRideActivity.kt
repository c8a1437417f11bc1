package com.cytadex.app.tod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.cytadex.CytadexActivity
import com.sanjuan.redtulum.R

/**
 * The screen of a booked on-demand ride, opened with the ride's id; a changed destination opens it
 * again with the ride's id. It holds the ride's part ([TodRideFragment]). Without a ride id it closes.
 */
class TodRideActivity : CytadexActivity() {

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        val rideId = intent.getStringExtra(EXTRA_RIDE_ID)
        if (rideId == null) {
            finish()
            return
        }
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment = TodRideFragment()
            fragment.arguments = Bundle().apply { putString(EXTRA_RIDE_ID, rideId) }
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_RIDE_ID = "rideId"

        @JvmStatic
        fun createStartIntent(context: Context, rideId: String): Intent =
            Intent(context, TodRideActivity::class.java).putExtra(EXTRA_RIDE_ID, rideId)
    }
}
