/*
 * Shows the offers screen by reacting to every state from the view model's offers flow: a list of
 * offers, a payment registration prompt, an empty state, a loading indicator, or a fatal error.
 * Content is switched by replacing the adapter of one RecyclerView. Claiming an offer gets an
 * Intent from the view model and launches it for a result, and offers are fetched again when that
 * activity returns. Each state records its own impression event, and dismissing the dialog tagged
 * fatal_error_tag closes the screen.
 */
package com.cytadex.app.offers

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import adapters.LayoutItemAdapter
import analytics.AnalyticsEvent
import app.analytics.flow.LifecycleAnalyticsFlow as AnalyticsRecorder2
import analytics.AnalyticsRecorderOwner
import com.cytadex.CytadexActivity as CytadexActivity2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.design.view.AlertMessageView
import com.cytadex.extension.collectWithLifecycle as collectFlow
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.extension.hideLoading
import com.cytadex.extension.showLoading
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.cytadex.payment.registration.PaymentRegistrationType
import com.sanjuan.redtulum.R
import graphics.DrawableLoader
import emptystate.EmptyStateItem
import logging.Logger
import app.request.ErrorDialogs

class OffersActivity : CytadexActivity2(), AnalyticsRecorderOwner {

    override val analyticsRecorder: AnalyticsRecorder2 = createAnalyticsFlow { AnalyticsFlowKey.OFFERS }
    val viewModel: OffersViewModel by viewModels()
    /**
     * Registered during construction, because the activity result API requires registration before
     * the activity starts. The callback ignores the result code and always fetches offers again.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.fetchOffers()
        }

    /**
     * Only the dialog tagged fatal_error_tag finishes the activity. Dialogs with any other tag,
     * including null, get the base class handling.
     */
    override fun onAlertDialogDismissed(tag: String?, args: Bundle) {
        when (tag) {
            "fatal_error_tag" -> finish()
            else -> super.onAlertDialogDismissed(tag, args)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.offers_activity)
        initializeDefaultActionBar()
        viewModel.fetchOffers()

        viewModel.offers.collectFlow(this, Lifecycle.State.CREATED) {
            when (it) {
                is Offers -> {
                    val offers = it.offers
                    analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply { attr(AnalyticsAttributeKey.TYPE, "display_offers_screen_impression") }.build())
                    // A new OffersAdapter replaces the previous adapter each time a list arrives,
                    // rather than the existing one being updated.
                    findViewById<RecyclerView>(R.id.recycler_view).adapter = OffersAdapter(this, offers)
                    hideLoading()
                }
                is NotRegistered -> {
                    val instructions = it.instructions
                    analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply { attr(AnalyticsAttributeKey.TYPE, "offers_not_registered_screen_impression") }.build())
                    findViewById<RecyclerView>(R.id.recycler_view).adapter = PaymentRegistrationAdapter(instructions)
                    hideLoading()
                }
                is Loading -> {
                    // Loading only shows the indicator. Whatever adapter is already set stays in
                    // place until a later state replaces it.
                    showLoading()
                }
                is FatalError -> {
                    // Uses the fatal tag, so dismissing this dialog finishes the activity through
                    // onAlertDialogDismissed. The loading indicator is not hidden in this branch.
                    showError("fatal_error_tag", it.throwable)
                }
                is EmptyOffers -> {
                    analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply { attr(AnalyticsAttributeKey.TYPE, "empty_offers_screen_impression") }.build())
                    val emptyStateDrawable = DrawableLoader.load(this@OffersActivity, R.drawable.img_offer)
                    val emptyStateText = getText(R.string.offers_screen_empty_title)
                    // EmptyStateItem serves as the whole adapter and shows the offer image and the
                    // empty title string.
                    findViewById<RecyclerView>(R.id.recycler_view).adapter = EmptyStateItem(emptyStateDrawable, emptyStateText, null)
                    hideLoading()
                }
            }
        }
    }

    /**
     * Shows loading, then waits for the view model's claim job. When the job completes, the Intent
     * it produced is launched through activityResultLauncher, whose callback fetches offers again.
     */
    fun claimOffer(offerToClaim: Offer) {
        showLoading()
        val claimResult = viewModel.claimOffer(offerToClaim)
        claimResult.invokeOnCompletion {
            activityResultLauncher.launch(claimResult.getCompleted())
        }
    }

    /**
     * Logs the throwable and records an error impression, adding its message only when one exists.
     * It then shows an error dialog that carries the given tag, which onAlertDialogDismissed
     * checks when the dialog closes.
     */
    fun showError(tag: String?, throwable: Throwable?) {
        Logger.d("OffersHostActivity", throwable, null)
        analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
            attr(AnalyticsAttributeKey.TYPE, "error")
            nullableAttr(AnalyticsAttributeKey.ERROR_MESSAGE, throwable?.message)
        }.build())
        ErrorDialogs.create(this, tag, throwable).show(supportFragmentManager, null)
    }

    /**
     * Adapter for the not-registered layout. Its positive button opens the payment registration
     * with the instructions.
     */
    inner class PaymentRegistrationAdapter(val instructions: PaymentRegistrationInstructions) : LayoutItemAdapter(
        R.layout.offers_not_registered_layout
    ) {
        /**
         * Only the positive button is wired here. The click starts registration with startActivity
         * rather than through activityResultLauncher, so returning from it does not trigger the
         * launcher's refetch.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val container = holder.itemView
            // The !! throws if the inflated layout has no view with the id alert_message_view.
            container.findViewById<AlertMessageView>(R.id.alert_message_view)!!.setPositiveButtonClickListener {
                startActivity(PaymentRegistrationActivity.createStartIntent(this@OffersActivity, PaymentRegistrationType.REGISTRATION, instructions))
            }
        }
    }
}
