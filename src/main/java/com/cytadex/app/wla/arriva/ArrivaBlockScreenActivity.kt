/*
 * Shows a block screen offering two ways forward: relaunch the app through its own launch intent,
 * or open its store listing. It flags itself as a block screen, skips startup checks and declares
 * no data-part dependencies before inflating the layout.
 */
package com.cytadex.app.wla.arriva

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.cytadex.app.CytadexAppActivity
import com.sanjuan.redtulum.R

class ArrivaBlockScreenActivity : CytadexAppActivity() {
    override fun isBlockScreenActivity(): Boolean = true

    override fun handleStartupChecks() = Unit

    /**
     * The set from super is cleared in place through a HashSet cast, so this activity waits on no
     * data parts.
     */
    override fun getAppDataPartDependencies(): Set<String> = super.getAppDataPartDependencies().apply {
        (this as HashSet<*>).clear()
    }

    override fun onReady(bundle: Bundle?) {
        super.onReady(bundle)
        setContentViewWithWindowInsets(R.layout.arriva_block_screen_activity);

        (findViewById<Button>(R.id.switch_metro_button)).setOnClickListener {
            // When the package has no launch intent the lookup returns null and the click does
            // nothing.
            packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        }
        (findViewById<Button>(R.id.download_button)).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
    }
}
