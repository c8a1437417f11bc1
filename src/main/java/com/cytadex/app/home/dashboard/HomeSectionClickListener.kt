/*
 * Routes clicks from many screens through one View.OnClickListener, with the branch selected by an
 * integer action id. Target and argument stay untyped until the chosen branch casts them, so the
 * id given at construction must match the object types or the click fails with ClassCastException.
 * Ids 0 to 10 have their own branches, and every other id runs the alternative sign-up step.
 * Branches that log build a BUTTON_CLICK event with a TYPE string and send it before navigating,
 * so the event is recorded even if the later step does nothing.
 */
package com.cytadex.app.home.dashboard

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import com.braze.ui.inappmessage.views.InAppMessageFullView
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity
import com.cytadex.app.reports.service.ReportEntityType
import com.cytadex.app.suggestedroutes.SuggestRoutesActivity
import com.cytadex.app.tripplanner.TripPlannerActivity
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.commons.utils.AppDeepLink
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.registration.AccountAuthType
import com.cytadex.payment.registration.PaymentRegistrationInfo
import com.cytadex.payment.registration.alternative.AlternativeAuthProvider
import com.cytadex.payment.registration.steps.phone.PhoneAlternativeAuthInstructions
import com.cytadex.suggestedroutes.TripPlanParams
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.trips.TicketingTripSummaryActivity
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.cytadex.tripplanner.TripPlannerRoute
import analytics.AnalyticsEvent
import events.TicketAnalyticsRecorder
import mot.MotActivationsFragment
import navigation.TransitLineNavigator
import registration.AlternativeAuthStepFragment
import app.transit.selection.LineOrStopSelectionDialog
import reportcategory.ReportDialogFactory
import routes.RoutesSectionAdapter
import routes.RoutesSectionFragment
import tripplan.TripPlanQuery
import util.ObjectEquality

/**
 * Shared click listener that runs one of several actions, chosen by [actionId],
 * on the given [target] with the given [argument].
 */
class HomeSectionClickListener(
    @JvmField val actionId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ids here are independent of HomeCardClickListener's; for example, 2 activates a ticket
        // here but views one there.
        when (actionId) {
            // Favorite route: origin, destination and route options are copied from the route's
            // item, which must be a TripPlannerRoute. Time and mode options are not set, unlike in
            // action 9.
            0 -> {
                val favoriteRoutesSectionFragment = target as FavoriteRoutesSectionFragment
                val favoriteRoute = argument as FavoriteRoute
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "favorite_route_dashboard_section_clicked")
                favoriteRoutesSectionFragment.sendEvent(analyticsEventBuilder.build())
                val b = TripPlanParams.Builder()
                val tripPlannerRoute = favoriteRoute.item as TripPlannerRoute
                b.origin = tripPlannerRoute.origin
                b.destination = tripPlannerRoute.destination
                b.routeOptions = tripPlannerRoute.routeOptions
                val params = b.build()
                val requireContext = favoriteRoutesSectionFragment.requireContext()
                favoriteRoutesSectionFragment.startActivity(
                    TripPlannerActivity.createIntent(requireContext, SuggestRoutesActivity::class.java, params, true)
                )
            }
            // Payment method removal: only the method's ID is passed on, and the static helper
            // shows the delete dialog on the activity.
            1 -> {
                val externalPaymentAccountActivity = target as ExternalPaymentAccountActivity
                val paymentMethodId: PaymentMethodId = (argument as ExternalPaymentMethod).paymentMethodId
                ExternalPaymentAccountActivity.showDeletePaymentMethodDialog(externalPaymentAccountActivity, paymentMethodId)
            }
            // Activates the ticket directly from the confirmation screen, with no analytics event
            // in this branch.
            2 -> {
                val purchaseTicketConfirmedActivity = target as PurchaseTicketConfirmedActivity
                val ticket = argument as Ticket
                purchaseTicketConfirmedActivity.activateTicket(ticket)
            }
            // Support link: the event goes through the activity's ticket analytics recorder
            // instead of a direct submit. The argument string is then parsed as a URI and opened
            // with ACTION_VIEW.
            3 -> {
                val ticketingTripSummaryActivity = target as TicketingTripSummaryActivity
                val str = argument as String
                val ticketAnalyticsRecorder: TicketAnalyticsRecorder = ticketingTripSummaryActivity.analyticsRecorder
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "ticketing_trip_summary_support_button_clicked")
                ticketAnalyticsRecorder.addEvent(analyticsEventBuilder.build())
                ticketingTripSummaryActivity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(str)))
            }
            // Valid only when the receipt state is ScanToValidateExpired; its ticket ID is passed
            // with the event type and a null third value.
            4 -> (target as WeTechTicketReceiptFragment).logButtonClickAndActivate(
                (argument as WeTechTicketReceiptViewModel.ReceiptState.ScanToValidateExpired).ticketId,
                "activate_ticket_clicked",
                null
            )
            5 -> InAppMessageFullView.g(target as InAppMessageFullView, argument as View, view)
            // MOT activation: the event records the activation's ID and status name. The
            // activation's QR code then opens in the viewer, with the second intent argument null.
            6 -> {
                val motActivationsFragment = target as MotActivationsFragment
                val motActivation = argument as MotActivation
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "mot_activation_clicked")
                analyticsEventBuilder.setServerId(AnalyticsAttributeKey.SELECTED_ID, motActivation.id)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.STATUS, motActivation.status.name)
                motActivationsFragment.sendEvent(analyticsEventBuilder.build())
                motActivationsFragment.startActivity(
                    MotQrCodeViewerActivity.createIntent(motActivationsFragment.requireContext(), null, motActivation.qrCode)
                )
            }
            // Line navigation: the line event uses the activity's destination ID. The navigator
            // may return null, and in that case nothing is shown.
            7 -> {
                val motActivationConfirmationActivity = target as MotActivationConfirmationActivity
                val transitLine = argument as TransitLine
                motActivationConfirmationActivity.logLineEvent(
                    AnalyticsEventKey.BUTTON_CLICK,
                    transitLine,
                    motActivationConfirmationActivity.destinationId
                )
                val dialogFragment: DialogFragment? = TransitLineNavigator.createNavigationDialog(
                    motActivationConfirmationActivity,
                    motActivationConfirmationActivity.motActivation,
                    transitLine,
                    motActivationConfirmationActivity.destinationId
                )
                // The tag MOT_LINE_NAVIGATION identifies the dialog in the activity's fragment
                // manager.
                dialogFragment?.show(motActivationConfirmationActivity.supportFragmentManager, "MOT_LINE_NAVIGATION")
            }
            // Stop report: the report dialog is shown on the activity's fragment manager, not the
            // selection dialog's, so it is not tied to the selection dialog that is dismissed
            // right after.
            8 -> {
                val lineOrStopSelectionDialog = target as LineOrStopSelectionDialog
                val transitStop = argument as TransitStop
                ReportDialogFactory.newInstance(ReportEntityType.STOP, transitStop.serverId, 0)
                    .show(lineOrStopSelectionDialog.requireActivity().supportFragmentManager, "ReportCategoryListDialog")
                lineOrStopSelectionDialog.dismissAllowingStateLoss()
            }
            // View all routes: the params copy the query's origin, destination, time options, mode
            // options and preferences, so the new search keeps those settings. Route options are
            // not copied.
            9 -> {
                val routesSectionAdapter = target as RoutesSectionAdapter
                val tripPlanQuery = argument as TripPlanQuery
                val routesSectionFragment: RoutesSectionFragment = routesSectionAdapter.fragment
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "view_all_routes_clicked")
                routesSectionFragment.sendEvent(analyticsEventBuilder.build())
                val requireContext = routesSectionFragment.requireContext()
                val b = TripPlanParams.Builder()
                b.origin = tripPlanQuery.origin
                b.destination = tripPlanQuery.destination
                b.timeOptions = tripPlanQuery.timeOptions
                b.modeOptions = tripPlanQuery.modeOptions
                b.setPreferences(tripPlanQuery.preferences)
                // Both trip-planning branches open SuggestRoutesActivity through
                // TripPlannerActivity.createIntent with the flag true.
                val params = b.build()
                routesSectionFragment.startActivity(
                    TripPlannerActivity.createIntent(requireContext, SuggestRoutesActivity::class.java, params, true)
                )
            }
            // Single leg app link: when the card has no click listener, nothing happens, not even
            // the event. A listener that is set must be an ItineraryStepsBaseActivity.
            10 -> {
                val singleLegCard = target as SingleLegCard
                val appDeepLink = argument as AppDeepLink
                val clickListener = singleLegCard.clickListener
                if (clickListener != null) {
                    val activity: CytadexActivity = clickListener as ItineraryStepsBaseActivity
                    val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    // TYPE is open_app when the package is installed and download_app otherwise.
                    // For example, an installed package logs open_app with PROVIDER set to that
                    // package name.
                    analyticsEventBuilder.setString(
                        AnalyticsAttributeKey.TYPE,
                        if (ObjectEquality.isAppInstalled(activity, appDeepLink.packageName)) "open_app" else "download_app"
                    )
                    analyticsEventBuilder.setString(AnalyticsAttributeKey.PROVIDER, appDeepLink.packageName)
                    activity.submitEvent(analyticsEventBuilder.build())
                    appDeepLink.launch(activity)
                }
            }
            else -> {
                // Alternative sign-up, reached by any id other than 0 to 10. The shared
                // registration info is switched to EXTERNAL with the chosen provider before the
                // event and moveToNextStep, so the next step sees the updated info.
                val authStepFragment = target as AlternativeAuthStepFragment
                val alternativeAuthProvider: AlternativeAuthProvider = (argument as PhoneAlternativeAuthInstructions).authProvider
                val registrationInfo: PaymentRegistrationInfo = authStepFragment.registrationInfo
                registrationInfo.authType = AccountAuthType.EXTERNAL
                registrationInfo.authProvider = alternativeAuthProvider
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "alternative_signup")
                authStepFragment.sendEvent(analyticsEventBuilder.build())
                authStepFragment.moveToNextStep(null)
            }
        }
    }
}
