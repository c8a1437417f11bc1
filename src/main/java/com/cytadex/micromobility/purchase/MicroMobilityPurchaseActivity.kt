/*
 * Runs a micro-mobility purchase flow inside a payment gateway screen. On first creation or on a
 * new intent, it reads a purchase intent and resolves it against the manager's configuration off
 * the main thread. The view model then turns the resolved intent into a fragment, which is shown
 * in the fragment container. A loading dialog covers the whole chain, and failures end in error
 * dialogs. If an error dialog is dismissed before any fragment is shown, the screen closes.
 * `viewModel` must be set in `onReady` before `loadPurchaseIntent` runs.
 */
package com.cytadex.micromobility.purchase

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.CytadexFragment
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.hideLoading
import com.cytadex.extension.showLoading
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.micromobility.purchase.error.MicroMobilityError
import com.sanjuan.redtulum.R
import com.cytadex.micromobility.purchase.intent.MicroMobilityPurchaseGenericIntent
import com.cytadex.micromobility.purchase.intent.MicroMobilityPurchaseIntent
import com.cytadex.payment.gateway.AbstractPaymentGatewayActivity
import com.cytadex.request.UserRequestError
import config.PaymentGatewayConfig
import entries.GatewayEntries
import app.request.ErrorDialogs
import location.LocationSource
import micromobility.MicroMobilityManager
import purchasemodel.MicroMobilityPurchaseViewModel
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * An activity that allows to purchase micro mobility.
 */
open class MicroMobilityPurchaseActivity : AbstractPaymentGatewayActivity() {

    lateinit var viewModel: MicroMobilityPurchaseViewModel

    final override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.micro_mobility_purchase_activity)

        initializeDefaultActionBar()

        viewModel = ViewModelProvider(this).get(MicroMobilityPurchaseViewModel::class.java)

        // Loads only when the container is empty, so after recreation the restored fragment is
        // kept instead of being loaded again.
        if (fragmentById(R.id.fragment_container) == null) {
            loadPurchaseIntent(intent)
        }
    }

    final override fun onNewIntentReady(intent: Intent) {
        // Replaces the stored intent so later reads of `intent` see the new one.
        setIntent(intent)

        loadPurchaseIntent(intent)
    }

    final override fun onAlertDialogButtonClicked(dialogTag: String?, buttonId: Int, args: Bundle): Boolean {

        // Micro-mobility error dialogs are handled first; any other dialog goes to the base
        // handling, but the click is reported as consumed either way.
        val handled = MicroMobilityError.onErrorDialogButtonClicked(this, dialogTag, buttonId)
        if (handled) {
            return true
        }

        super.onAlertDialogButtonClicked(dialogTag, buttonId, args)
        return true
    }

    final override fun onAlertDialogDismissed(dialogTag: String?, args: Bundle) {
        // With no fragment shown yet, nothing remains behind the dialog, so dismissing it closes
        // the screen.
        if (fragmentById(R.id.fragment_container) == null) {
            finish()
            return
        }

        MicroMobilityError.onErrorDialogDismissed(this, dialogTag)
    }

    fun createPaymentGatewayConfig(): PaymentGatewayConfig {
        val builder = GatewayEntries(this).newBuilder()
        // 30 seconds becomes a 30000 ms timeout for the single gateway entry.
        builder.setTimeout(TimeUnit.SECONDS.toMillis(30L))
        return PaymentGatewayConfig(
            this,
            R.id.view_pager,
            Collections.singletonList(builder.entry),
        )
    }

    fun showFragment(fragment: CytadexFragment<*>) {
        requireInFragmentMode()

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // Only fragments after the first are animated and added to the back stack, so Back returns
        // to the previous step while the first fragment stays the root.
        if (fragmentById(R.id.fragment_container) != null) {
            transaction.setCustomAnimations(
                R.anim.slide_fragment_enter,
                R.anim.slide_fragment_exit,
                R.anim.slide_fragment_pop_enter,
                R.anim.slide_fragment_pop_exit,
            )
            transaction.replace(R.id.fragment_container, fragment, null)
            transaction.addToBackStack(null)
        } else {
            transaction.replace(R.id.fragment_container, fragment, null)
        }

        transaction.commit()
    }

    fun loadPurchaseIntent(intent: Intent) {
        showWaitDialog(null)

        // Without an explicit purchase intent, fall back to a generic one at the last known location.
        val purchaseIntent: MicroMobilityPurchaseIntent = intent.getParcelableExtra("purchaseIntent")
            ?: MicroMobilityPurchaseGenericIntent(LatLonE6.fromLocation(LocationPermissionHelper.getLastKnownLocation()))

        val viewModel = this.viewModel
        val manager = MicroMobilityManager.get()
        val executor: ExecutorService = CytadexExecutors.COMPUTATION
        // Fetching the configuration and resolving the intent both run on the computation
        // executor. The logging listener does not stop a failure: the failure skips the later
        // success task and reaches `handleError`. `viewModel.load` runs on the main thread. The
        // listeners are scoped to this activity, so they are removed when it stops. The wait
        // dialog is hidden on both success and failure.
        Tasks.call(executor) { manager.getConfiguration() }
            .onSuccessTask(executor) { configuration -> purchaseIntent.resolve(configuration) }
            .addOnFailureListener(executor) { exception ->
                Log.e("MicroMobilityPurchase", "Failed to load micro mobility purchase", exception)
            }
            .onSuccessTask(CytadexExecutors.MAIN_THREAD) { resolvedIntent -> viewModel.load(resolvedIntent) }
            .addOnSuccessListener(this) { fragment -> showFragment(fragment) }
            .addOnFailureListener(this) { exception -> handleError(exception) }
            .addOnCompleteListener(this) { hideWaitDialog() }
    }

    /** Fragments go in the layout's fragment container; a screen without one can't show them. */
    fun requireInFragmentMode() {
        // `findViewById` returns null when the layout lacks the container, and `checkNotNull` then
        // throws `IllegalStateException` with this message.
        checkNotNull(findViewById(R.id.fragment_container)) { "No fragment container in the layout" }
    }

    /** The screen's loading dialog while the purchase loads (its message is not shown). */
    fun showWaitDialog(message: CharSequence?) = showLoading()

    fun hideWaitDialog() = hideLoading()

    fun handleError(exception: Exception) {
        // User request errors get the micro-mobility dialog, whose clicks and dismissal are
        // handled above; all other errors get a generic dialog.
        if (exception is UserRequestError) {
            showAlertDialog(MicroMobilityError.createErrorDialog(this, exception))
            return
        }
        showAlertDialog(ErrorDialogs.create(this, null, exception))
    }

    final override fun createLocationSource(): LocationSource {
        return LocationPermissionHelper.get(this).getPermissionAwareHighAccuracyFrequentUpdates()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
