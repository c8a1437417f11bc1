/*
 * Hosts the wallet screen. `onCreate` inflates the layout and makes the toolbar's navigation icon
 * finish the activity. It also makes the account button open the startup configuration's default
 * activity. `onStart` shows that button only while the payment account manager reports it
 * available and not blocked; it relies on `onCreate` having set the `lateinit` field first.
 */
package com.cytadex.app.home.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import com.google.android.material.appbar.MaterialToolbar
import com.cytadex.app.CytadexAppActivity
import com.sanjuan.redtulum.R
import c10.PaymentAccountManager
import app.startup.StartupConfig
import tracking.TrackedScreen

@TrackedScreen
@Keep
class WalletActivity2 : CytadexAppActivity() {

    private lateinit var myAccountButton: ImageView
    companion object {
        @JvmStatic
        fun createStartIntent(context: Context): Intent {
            return Intent(context, WalletActivity2::class.java)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.wallet_activity2)
        val toolbar = findViewById<MaterialToolbar>(R.id.tool_bar)
        toolbar.setNavigationOnClickListener { finish() }
        // The target activity class is resolved once, when the screen is created, not on each
        // click.
        val startupConfigIntent = Intent().setClass(this, StartupConfig.getDefault().activityClass)
        myAccountButton = findViewById(R.id.my_account_button)
        myAccountButton.setOnClickListener{ startActivity(startupConfigIntent) }
    }

    override fun onStart() {
        super.onStart()
        // Re-evaluated on each `onStart`, so returning to this screen refreshes the button. `GONE`
        // also removes the button's space from the layout.
        myAccountButton.visibility = if (PaymentAccountManager.getInstance().isAvailable && !PaymentAccountManager.getInstance().isBlocked) View.VISIBLE else View.GONE
    }
}
