/*
 * Dispatches a view click to one action chosen by the integer type. Values 0 to 11 each have their
 * own branch, and any other value runs the ticket-activation cancel branch. Every branch casts the
 * stored target and argument to the classes it needs, so a handler built with the wrong pair for
 * its type throws ClassCastException on click. Several branches first send a BUTTON_CLICK
 * analytics event and then open an activity, change favorites, activate a ticket, notify a dialog
 * or dismiss one. The station-exit branch prices the exit from the host activity's activations and
 * then either shows a verification dialog or confirms the exit at once.
 */
package com.cytadex.app.actions.saferide

import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import analytics.AnalyticsUtils
import analyticsext.logAnalyticsEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.room.x_2
import config.AppConfiguration
import cancellation.CancelOrderDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.sessions.n_2
import com.cytadex.CytadexDialogFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.FragmentInjector
import com.cytadex.app.feature.FeatureChecker
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.home.dashboard.PackageSection
import com.cytadex.app.home.dashboard.SelectRouteClickListener
import com.cytadex.app.home.lines.favorites.FavoriteLinesFragment
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.model.MotActivationPrice
import com.cytadex.app.mot.model.MotActivationStationInfo
import com.cytadex.app.mot.model.MotStationExitPayload
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity
import com.cytadex.app.tod.cancellation.TodCancelOption
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.additionalpassengers.PaymentAccountAdditionalPassengersFragment
import com.cytadex.payment.account.certificate.PaymentAccountCertificatesFragment
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.ticketing.activation.TicketActivationDialog
import com.cytadex.ticketing.purchase.cart.CartItem
import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketsConfirmedActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import paymentcontacts.PaymentAccountContactSettingsFactory
import payment.status.labels.PaymentStatusLabels
import prefs.PrefsProvider
import app.mot.stationexit.MotStationExitDialog
import app.mot.stationexit.MotStationExitVerificationDialog
import stops.StopActions
import collections.CollectionUtils

/**
 * Click listener that runs one of several click actions, selected by [type], on [target] with [argument].
 */
class ClickHandler(val type: Int, val target: Any?, val argument: Any?) : View.OnClickListener {

    /**
     * Builds a type 1 handler whose target is the route listener and whose argument is the
     * injector, the exact pair the type 1 branch casts back.
     */
    constructor(
        listener: SelectRouteClickListener,
        configuration: AppConfiguration,
        injector: FragmentInjector
    ) : this(1, listener, injector)

    override fun onClick(view: View) {
        val argument = this.argument
        val target = this.target
        when (type) {
            0 -> {
                val fragment = target as SafeRideButtonFragment
                val feature = argument as FeatureEvaluator
                val analyticsSink: AnalyticsSink = fragment.analyticsLazy.value
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "safe_ride_button_clicked")
                // The event carries the fragment's current source value as its SOURCE attribute
                // and goes to the fragment's own sink, not through fragment.submit as the other
                // branches do.
                builder.logAnalyticsEvent(AnalyticsAttributeKey.SOURCE, fragment.source.value, "build(...)", analyticsSink)
                // The feature is evaluated again on every click, and its result goes to
                // FeatureChecker.check along with showShareMessage bound to this fragment
                // instance.
                FeatureChecker.check(
                    feature.evaluate(),
                    fragment::showShareMessage,
                    n_2(2),
                    x_2(fragment, 3)
                )
            }
            // Route selection is left entirely to the listener, which receives the clicked view
            // and the injector.
            1 -> (target as SelectRouteClickListener).onSelectRouteClick(view, argument as FragmentInjector)
            2 -> {
                val section = target as PackageSection
                val intent = argument as Intent
                section.openIntent(intent)
            }
            3 -> {
                val adapter = target as FavoriteLinesFragment.FrequentLinesAdapter
                val item: FavoriteLinesFragment.LineItem = argument as FavoriteLinesFragment.FrequentLineItem
                val fragment = adapter.fragment
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "add_favorite_line_from_frequent_clicked")
                // The event is submitted before the line is stored, and the line is saved with
                // FavoriteSource.MANUAL even though it was picked from the frequent list.
                fragment.submit(builder.build())
                fragment.favoritesManager.addFavoriteLine(item.line.id, FavoriteSource.MANUAL)
                val fragmentView = fragment.view
                // Fragment.view is null once the fragment's view is gone, so the confirmation text
                // is skipped then instead of failing on a null view.
                if (fragmentView != null) {
                    Snackbar.i(-1, fragmentView, fragmentView.resources.getText(R.string.frequent_line_added_success)).n()
                }
            }
            4 -> {
                val adapter = target as PaymentAccountCertificatesFragment.CertificatesAdapter
                val preview = argument as PaymentAccountCertificatePreview
                val fragment = adapter.fragment
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "payment_account_certificate_clicked")
                val certificateId = preview.id
                // The ID attribute is put even when the preview id is null, but the registration
                // screen opens only for a non-null id, so clicking a certificate without an id
                // only logs the event.
                builder.put(AnalyticsAttributeKey.ID, certificateId)
                builder.put(AnalyticsAttributeKey.STATUS, PaymentStatusLabels.getAnalyticsStatus(preview.status))
                fragment.submit(builder.build())
                if (certificateId != null) {
                    fragment.startActivity(
                        PaymentRegistrationActivity.createStartIntent(
                            fragment.requireContext(),
                            PaymentRegistrationType.REGISTRATION,
                            certificateId
                        )
                    )
                }
            }
            5 -> {
                val adapter = target as PurchaseTicketsConfirmedActivity.TicketsAdapter
                val ticket = argument as Ticket
                val activity: BaseTicketActivationActivity = adapter.activity
                // Activation is handed to the activity that owns the adapter, typed as
                // BaseTicketActivationActivity.
                activity.activateTicket(ticket)
            }
            // The argument must already be in the Loaded state, since only that state carries the
            // receipt. The action label is fixed to the QR-refresh click, and the third value is
            // null.
            6 -> (target as WeTechTicketReceiptFragment).onReceiptAction(
                (argument as WeTechTicketReceiptViewModel.ReceiptState.Loaded).receipt,
                "ticket_refresh_qr_code_clicked",
                null
            )
            7 -> {
                val listenerClass = CancelOrderDialogFragment.Listener::class.java
                val dialog: CytadexDialogFragment = target as CancelOrderDialogFragment
                val optionId = (argument as TodCancelOption).id
                // notifyCallback receives the listener interface class together with a value built
                // from this dialog and the chosen option's id.
                dialog.notifyCallback(
                    listenerClass,
                    com.belsavik.justride.sdk.ui.features.universalticket.b_2(2, dialog, optionId)
                )
            }
            8 -> {
                val fragment = target as PaymentAccountAdditionalPassengersFragment
                val passengerId = argument as String
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "payment_account_additional_passengers_clicked")
                fragment.submit(builder.build())
                // Contact settings are built for the clicked passenger id with a null second
                // value, and they travel in the intent under the paymentSettings key.
                val settings: PaymentAccountContactSettings =
                    PaymentAccountContactSettingsFactory.createAdditionalPassengersContactSettings(passengerId, null)
                val context: Context = fragment.requireContext()
                val intent = Intent(context, PaymentAccountContactDetailsActivity::class.java)
                intent.putExtra("EXTRA_CUSTOM_THEME_RES_ID", 0)
                intent.putExtra("paymentSettings", settings)
                fragment.startActivity(intent)
            }
            9 -> {
                val adapter = target as PurchaseCartConfirmationActivity.CartItemsAdapter
                val item = argument as CartItem
                PurchaseCartConfirmationActivity.editCartItem(adapter.activity, item, 0)
            }
            10 -> {
                val dialog = target as MotStationExitDialog
                val payload = argument as MotStationExitPayload
                // The host activity must be a MotStationExitActivationActivity, because its
                // activations supply the event id, the count, the origin stop and the price count.
                val activations: List<MotActivation> =
                    (dialog.hostActivity as MotStationExitActivationActivity).getActivations()
                val activation: MotActivation = CollectionUtils.first(activations)
                // Only the first activation's station info is read. If it is null, the click fails
                // with ApplicationBugException, so this path supports station-based activations
                // only.
                val stationInfo: MotActivationStationInfo = CollectionUtils.first(
                    (dialog.hostActivity as MotStationExitActivationActivity).getActivations()
                ).stationInfo ?: throw ApplicationBugException("Only station activations can be used!")
                val serverId: ServerId = stationInfo.stop.serverId
                val price: MotActivationPrice = payload.price
                val location: LatLonE6 = payload.location
                // The price is looked up by how many activations there are. For example, three
                // activations call price.getAmount(3), and that amount feeds both the BALANCE and
                // CURRENCY_CODE attributes.
                val amount: CurrencyAmount =
                    price.getAmount((dialog.hostActivity as MotStationExitActivationActivity).getActivations().size)
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "validate_clicked")
                // ID names the first activation, COUNT the size of the whole set, FROM_STOP that
                // activation's station and TO_STOP the exit station from the payload.
                builder.putServerId(AnalyticsAttributeKey.ID, activation.id)
                builder.putInt(AnalyticsAttributeKey.COUNT, activations.size)
                builder.putServerId(AnalyticsAttributeKey.FROM_STOP, serverId)
                builder.putServerId(AnalyticsAttributeKey.TO_STOP, payload.exitStation.stop.id)
                builder.putAmount(AnalyticsAttributeKey.BALANCE, AnalyticsUtils.toAnalyticsAmount(amount))
                builder.put(AnalyticsAttributeKey.CURRENCY_CODE, amount.currencyCode)
                dialog.submit(builder.build())
                // Verification is considered only when none is pending. The display counter stored
                // under the event's prefs key, read as 0 when absent, must also be below
                // maxOccurrences. For example, with a limit of 3, a stored 2 shows the dialog and
                // a stored 3 confirms directly.
                if (dialog.pendingVerification == null) {
                    val context = dialog.requireContext()
                    val childFragmentManager = dialog.childFragmentManager
                    val event = TrackingEvent.MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED
                    // Show the verification dialog only until it reached its display limit
                    if (PrefsProvider.getPrefs(context).getInt(event.prefsKey, 0) < event.maxOccurrences) {
                        val bundle = Bundle()
                        // The verification dialog gets the same payload location under
                        // userLocation that confirmExit would otherwise receive.
                        bundle.putParcelable("userLocation", location)
                        val verificationDialog = MotStationExitVerificationDialog()
                        verificationDialog.arguments = bundle
                        verificationDialog.show(childFragmentManager, "exit_station_verification_tag")
                        // The return skips confirmExit, so the exit is not confirmed by this click
                        // on this path.
                        return
                    }
                }
                dialog.confirmExit(location)
            }
            11 -> {
                val stopActions = target as StopActions
                val stopView: View = argument as ImageView
                // The stop id comes from the view's tag under R.id.stop_id_key, which must hold a
                // ServerId. The view's own context is used to open the stop.
                stopActions.openStop(stopView.context, stopView.getTag(R.id.stop_id_key) as ServerId)
            }
            else -> {
                val dialog = target as TicketActivationDialog
                dialog.logTicketAction(argument as Ticket, "cancel_clicked")
                // The ticket action is logged first. dismissAllowingStateLoss then dismisses even
                // after the host has saved its state, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
