/*
 * Routes each View click to one of many screens, dialogs and adapters, choosing the branch by the
 * integer action fixed at construction and casting the stored target to the type that branch
 * expects. A mismatched action and target pair fails with a ClassCastException at the cast, so
 * whoever creates the listener must pair them correctly. Many branches first submit a BUTTON_CLICK
 * analytics event with a TYPE string, then start or finish activities, dismiss dialogs, notify
 * listeners or send a request. Some branches read extra input from the clicked view's tags or
 * activated state. Values 0 to 22 have their own branches, and every other value goes to the final
 * fallback.
 */
package app.ui.click

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityCompat

import com.facebook.appevents.m_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.belsavik.justride.sdk.ui.features.universalticket.error.ErrorFragment
import com.belsavik.justride.sdk.ui.features.universalticket.main.barcode.UniversalTicketBarcodeFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.ApplicationHelper
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.general.settings.privacy.PrivacyConsentManager
import com.cytadex.app.general.settings.privacy.PrivacyUpdateActivity
import com.cytadex.app.mot.activation.MotActivationDetailsActivity
import com.cytadex.app.mot.model.MotQrCodeEstimation
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.itinerary.ItineraryUtils
import com.cytadex.notifications.NotificationsPermissionActivity
import com.cytadex.payment.account.deposit.DepositActivity
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment
import com.cytadex.ticketing.activation.TicketActivationFragment
import com.sanjuan.redtulum.R

import accessibility.AccessibilityUtils
import app.activation.request.TripPlanRequest
import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import app.base.MetroContext
import app.analytics.CertificationsList
import config.AppConfiguration
import app.dispatch4.SwitchDeviceDialog
import app.dispatch4.SwitchDeviceFragment
import app.dispatch4.SwitchDeviceResult
import app.fragments.FragmentUtils
import app.help.HelpCenterFragment
import app.mot.stationexit.MotStationExitDialog
import app.mot.stationexit.MotStationExitVerificationDialog
import app.navigation.IntentFactory
import app.openapp.OpenAppDialog
import r30.PangoCardFragment
import app.payment.certificate.CertificationsFragment
import app.payment.certificate.DiscardCertificationsDialogFragment
import app.payment.token.PaymentRequestType
import app.payment.token.SetPangoCardRequest
import app.permissions.NotificationPermissions
import app.photo.PhotoCaptureDialog
import app.scanner.FlashlightFragment
import app.steps.StepFragment
import app.text.StringBuilderHelper
import app.tripplan.BannerTagData
import app.tripplan.BannerTagExtra
import app.tripplan.BannerTagItinerary
import app.tripplan.TripPlanBannerHost
import app.util.StringUtils
import app.util.VersionUtils
import app.callbacks5.ValidationFragment

/**
 * Dispatches a click to the host object [target], picking the handling by [action].
 */
class ActionClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int,
) : View.OnClickListener {

    /**
     * The clicked view matters only to the branches that use it: tags in 5 and 6, the activated
     * state and announcement in 9, the helpers in 12 and 16, and the forwarded click in the
     * fallback.
     */
    override fun onClick(view: View) {
        // Each branch casts target before doing anything else, so a wrong target type throws
        // before any analytics or side effect runs.
        when (action) {
            0 -> (target as DepositActivity).onButtonClick()

            1 -> {
                val activity = target as MotActivationDetailsActivity

                // With an empty QR code the click does nothing at all, not even the analytics
                // event.
                if (!StringUtils.isEmpty(activity.activation.qrCode)) {
                    activity.submit(
                        AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                            .putString(AnalyticsAttributeKey.TYPE, "mot_activation_details_show_qr_clicked")
                            .putId(AnalyticsAttributeKey.ID, activity.activation.id)
                            .build()
                    )

                    val activation = activity.activation
                    val estimationId = activation.estimationId
                    activity.startActivity(
                        MotQrCodeViewerActivity.createStartIntent(
                            activity,
                            activation.id,
                            estimationId
                        )
                    )
                    // Finishing after starting the viewer removes the details screen from the back
                    // stack, so Back from the viewer does not return to it.
                    activity.finish()
                }
            }

            2 -> (target as StepFragment).onPrimaryButtonClick()

            3 -> {
                val dialog = target as MotStationExitVerificationDialog
                dialog.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "mot_exit_station_explanation_cancel_clicked")
                        .build()
                )
                // State-loss tolerant dismissal lets the cancel work even if the host has already
                // saved its state.
                dialog.dismissAllowingStateLoss()
            }

            4 -> {
                val dialog = target as MotStationExitDialog
                dialog.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "cancel_clicked")
                        .build()
                )
                // The dialog closes its whole host activity, not just itself, and requires that
                // host to be a MotStationExitActivationActivity.
                val motActivity = dialog.hostActivity as MotStationExitActivationActivity
                motActivity.finish()
            }

            5 -> {
                val fragment = target as ServiceAlertFragment
                // The transit line id comes from the view's tag, which must be a String or null. A
                // null tag makes the click a no-op.
                val transitLineId = view.tag as String?
                if (transitLineId != null) {
                    val context = fragment.hostActivity
                    val config = AppConfiguration.get(context)
                    fragment.startActivity(IntentFactory.create(context, config, transitLineId))
                }
            }

            6 -> {
                val host = target as TripPlanBannerHost
                // Three tagged values are read from the view. bannerData and itinerary are
                // required, and extra is only needed for the plain itinerary case.
                val bannerData = view.getTag(R.id.view_tag_param1) as BannerTagData?
                val itinerary = view.getTag(R.id.view_tag_param2) as BannerTagItinerary?
                val extra = view.getTag(R.id.view_tag_param3) as BannerTagExtra?
                if (bannerData != null && itinerary != null) {
                    // The first non-null field wins. For example, an itinerary with both section
                    // and promotionBanner set only triggers onSectionClick.
                    when {
                        itinerary.section != null -> host.onSectionClick(bannerData)
                        itinerary.todBanner != null -> // tod banner has been clicked
                        host.onTodBannerClick(itinerary.todBanner)
                        itinerary.flexTimeBanner != null -> // flex time banner has been clicked
                        host.onFlexTimeBannerClick(itinerary.flexTimeBanner)
                        itinerary.promotionBanner != null -> // promotion banner has been clicked
                        host.onPromotionBannerClick(itinerary.promotionBanner)
                        else -> if (extra != null) {
                            // The plain itinerary click needs both extra and the nested itinerary.
                            // If either is missing the click is silently dropped.
                            val trip = itinerary.itinerary
                            if (trip != null) {
                                host.onItineraryClick(extra, trip)
                            }
                        }
                    }
                }
            }

            7 -> {
                val fragment = target as ValidationFragment
                val activity = fragment.activity
                // The branch does nothing once the fragment is detached or its activity is
                // finishing, so no event or request is sent during teardown.
                if (activity != null && !activity.isFinishing) {
                    val priceCounter = fragment.selection
                    val fare = priceCounter.product.fare
                    // The fare total is for the counter's current count. That same count is logged
                    // under COUNT and passed into the request.
                    val fareCost = fare.getTotal(fragment.counterView.counter)
                    fragment.submit(
                        AnalyticsEvent
                            .Builder(AnalyticsEventKey.BUTTON_CLICK)
                            .putString(AnalyticsAttributeKey.TYPE, "validate_clicked")
                            .putId(AnalyticsAttributeKey.ID, priceCounter.activation.id)
                            .putId(AnalyticsAttributeKey.ITEM_ID, priceCounter.product.item.id)
                            .putNullableId(AnalyticsAttributeKey.LINE_ID, fragment.line?.serverId)
                            .putNullableId(AnalyticsAttributeKey.PREDICTED_LINE_ID, fragment.getScanResult().getPredictedLineId())
                            .putInt(AnalyticsAttributeKey.COUNT, fragment.counterView.counter)
                            .putAmount(AnalyticsAttributeKey.BALANCE, AnalyticsUtils.amountValue(fareCost))
                            .putString(AnalyticsAttributeKey.CURRENCY_CODE, fareCost.currencyCode)
                            .build()
                    )

                    // A request is sent only when none is pending and appData is ready. A second
                    // tap while one is in flight therefore only re-applies the button state below.
                    if (fragment.pendingRequest == null && fragment.appData.isReady()) {
                        fragment.showProgress()

                        val tripId = fragment.getScanResult()
                        val metroContext = fragment.appData.get("METRO_CONTEXT") as MetroContext?

                        val options = fragment.getDefaultRequestOptions()
                        // forceRefresh is set on this click's copy of the default options, so the
                        // request does not rely on a cached result.
                        options.forceRefresh = true

                        val suggestedLineId = fragment.line?.serverId
                        // An estimation is used only when the host activity has useEstimation set
                        // and exactly one estimation. With zero or two or more estimations,
                        // estimation stays null.
                        val estimation = fragment.hostActivity?.let { bookingActivity ->
                            bookingActivity.estimations?.takeIf { bookingActivity.useEstimation && it.size == 1 }
                                ?.get(0) as MotQrCodeEstimation?
                        }
                        val request = TripPlanRequest(
                            fragment.getRequestContext(), metroContext, fragment.purchaseContext, tripId.scanData, priceCounter,
                            fragment.counterView.counter, suggestedLineId, fragment.paymentInfo, estimation
                        )
                        // The handle returned by sendRequest is stored as pendingRequest. That
                        // value drives both the guard above and the button state below.
                        fragment.pendingRequest = fragment.sendRequest(request.requestId, request, options, fragment.requestCallback)
                    }

                    // The validate button stays disabled while pendingRequest is non-null. This
                    // also covers a tap that found a request already in flight.
                    fragment.validateButton.isEnabled = fragment.pendingRequest == null
                }
            }

            8 -> {
                val activity = target as PrivacyUpdateActivity
                // The event name string is passed to the FirebaseAnalytics instance as well as to
                // the app's own analytics below.
                FirebaseAnalytics.getInstance(activity).a(null, "privacy_update_screen_continue_click")

                activity.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).putString(
                        AnalyticsAttributeKey.TYPE,
                        "continue_clicked"
                    ).build()
                )

                // Consent is recorded before moving on, so the next screen starts with it already
                // accepted.
                PrivacyConsentManager.get(activity).accept()

                activity.startActivity(activity.nextIntent)
                activity.finish()
                // Called right after finish, so the fade animations replace the default transition
                // for this switch.
                activity.overridePendingTransition(
                    R.anim.onboarding_fade_in,
                    R.anim.onboarding_fade_out
                )
            }

            9 -> {
                val fragment = target as FlashlightFragment
                // The state is read before toggling. The negated value is the new state used for
                // the announcement, the camera call and the STATE attribute. For example, off
                // (false) becomes true and announces flashlight on.
                val activated = view.isActivated
                view.isActivated = !activated

                AccessibilityUtils.announce(
                    view,
                    fragment.getString(
                        if (!activated) R.string.voiceover_flashlight_on
                        else R.string.voiceover_flashlight_off
                    )
                )

                // The new state is passed on only when cameraProvider and its nested p are both
                // non-null. Otherwise only the view and the analytics change.
                fragment.cameraProvider?.let { it.c.p?.d(!activated) }

                fragment.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "flashlight_clicked")
                        .putBoolean(AnalyticsAttributeKey.STATE, !activated)
                        .build()
                )
            }

            10 -> {
                val dialog = target as PhotoCaptureDialog
                val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    .putString(AnalyticsAttributeKey.TYPE, "take_photo_clicked")
                    .build()
                // Unlike the other branches, this event is logged straight through the
                // application's analytics under the POPUP flow rather than via submit.
                ApplicationHelper.get(dialog.requireContext(), CytadexAppApplication::class.java).analytics
                    .logEvent(AnalyticsFlowKey.POPUP, event)
                // captured is set before the callback runs and before the dismissal, so anything
                // reading it during those steps sees true.
                dialog.captured = true
                dialog.notifyCallback(PhotoCaptureDialog.PhotoCaptureResult::class.java) { callback ->
                    callback.onTakePhoto(dialog)
                }
                dialog.dismissAllowingStateLoss()
            }

            11 -> {
                val fragment = target as PangoCardFragment
                val checked = fragment.pangoCardButton.isChecked
                // The checked state of the Pango button decides both the SELECTED_TYPE value and
                // which path runs below.
                val selectedType = if (checked) "pango_card" else "credit_card"
                fragment.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "continue_clicked")
                        .putString(AnalyticsAttributeKey.SELECTED_TYPE, selectedType)
                        .build()
                )

                if (checked) {
                    fragment.showProgress()
                    val resultRequest = SetPangoCardRequest(
                        fragment.getRequestContext(), fragment.paymentAccount, fragment.cardNumberInput.text.toString()
                    )
                    val builder = StringBuilder()
                    // The request key is built from PaymentRequestType's class name through
                    // StringBuilderHelper with "_" given, followed by the request's
                    // paymentContext. Requests with the same payment context therefore share a
                    // key.
                    StringBuilderHelper.appendClassName(PaymentRequestType::class.java, builder, "_")
                    val key = builder.append(resultRequest.paymentContext).toString()
                    val options = fragment.getDefaultRequestOptions()
                    options.forceRefresh = true
                    // Unlike action 7, the value returned by sendRequest is not kept here.
                    fragment.sendRequest(key, resultRequest, options, fragment.requestCallback)
                } else {
                    val paymentMethod = fragment.paymentMethod
                    // Precondition: when the Pango button is unchecked, the change-card option
                    // must be checked. If neither is checked the click throws instead of
                    // notifying.
                    if (!paymentMethod.changeCardChecked) {
                        throw IllegalStateException("Either Pango button or change credit card button must be checked.")
                    }
                    fragment.notifyListener(
                        PangoCardFragment.PangoCardResult::class.java
                    ) { it.onPangoActivationCancel() }
                }
            }

            12 -> {
                val fragment = target as ErrorFragment
                ErrorFragment.v1(fragment, view)
            }

            13 -> {
                val outer = target as HelpCenterFragment.ScheduledTaskListener
                val fragment = outer.helpCenter
                // A disabled help center ignores the click, and no task is scheduled.
                if (fragment.enabled) {
                    fragment.scheduler.schedule(fragment.task)
                }
            }

            14 -> (target as SwitchDeviceFragment).onPrimaryButtonClick()

            15 -> {
                val dialog = target as SwitchDeviceDialog
                dialog.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(
                            AnalyticsAttributeKey.TYPE,
                            "switch_device_dialog_cancel_clicked"
                        )
                        .build()
                )
                // The listener is told about the cancel before the dialog dismisses itself.
                dialog.notifyDialogListener(SwitchDeviceResult::class.java) { it.onCancelSelected() }
                dialog.dismissAllowingStateLoss()
            }

            16 -> {
                val fragment = target as UniversalTicketBarcodeFragment
                UniversalTicketBarcodeFragment.y1(fragment, view)
            }

            17 -> {
                val dialog = target as OpenAppDialog
                // The SOURCE attribute is the name of the source type derived from the dialog's
                // leg. The URI attribute is the app link being opened.
                dialog.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "open_app")
                        .putString(
                            AnalyticsAttributeKey.SOURCE, ItineraryUtils
                                .getSourceType(dialog.leg).name
                        )
                        .putUri(AnalyticsAttributeKey.URI, dialog.appLink.uri)
                        .build()
                )
                // The link is opened before dismissing, using the launch context held by the
                // dialog.
                dialog.appLink.open(dialog.launchContext)
                dialog.dismissAllowingStateLoss()
            }

            18 -> {
                val fragment = target as CertificationsFragment
                fragment.submit(
                    AnalyticsEvent
                        .Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "certifications_upload")
                        .putId(AnalyticsAttributeKey.ID, fragment.certification.id)
                        .build()
                )
                // The listener receives a CertificationsList built from the items collected from
                // this fragment's child fragment manager.
                fragment.notifyListener(
                    CertificationsFragment.CertificationsPicker::class.java, CertificationsList(
                        FragmentUtils.collectItems(fragment.childFragmentManager))
                )
            }

            19 -> {
                val dialog = target as DiscardCertificationsDialogFragment
                dialog.submit(
                    AnalyticsEvent
                        .Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "ok_clicked")
                        .build()
                )
                // Unlike action 15, this branch does not dismiss the dialog itself after
                // notifying.
                dialog.notifyDialogListener(
                    DiscardCertificationsDialogFragment.DiscardCertificationsListener::class.java
                ) { it.onDiscardConfirmed() }
            }

            20 -> {
                val fragment = target as TicketActivationFragment
                fragment.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(
                            AnalyticsAttributeKey.TYPE,
                            "confirmation_dialog_dismiss"
                        )
                        .build()
                )
                // The activation fragment dismisses itself after logging the dismiss event.
                fragment.dismissAllowingStateLoss()
            }

            21 -> {
                val requestPermissionActivity = target as NotificationsPermissionActivity
                requestPermissionActivity.submit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(
                            AnalyticsAttributeKey.TYPE,
                            "allow_notifications_clicked"
                        )
                        .build()
                )
                // On Android 13+ show the permission dialog if it was never requested or a rationale applies
                if (VersionUtils.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                    // The request count is stored in a private preferences file named
                    // "notification_permission_manager" and read through
                    // NotificationPermissions.requestCountPreference.
                    val sharedPreferences = requestPermissionActivity.getSharedPreferences(
                        "notification_permission_manager",
                        Context.MODE_PRIVATE
                    )
                    val requestCount = NotificationPermissions.requestCountPreference.get(sharedPreferences)
                    // For example, a count of 0 always goes to the permission request, while a
                    // count of 2 with no rationale falls through to the settings screen.
                    if (requestCount.toInt() == 0 ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            requestPermissionActivity,
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        requestPermissionActivity.permissionLauncher.a(Manifest.permission.POST_NOTIFICATIONS)
                        // Returning here skips the settings intent, so only one of the two routes
                        // is taken per click.
                        return
                    }
                }
                // Android O and later open the app's notification settings by package extra. Older
                // versions open the app details screen through a package URI.
                val settingsIntent =
                    if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) Intent(
                        Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    )
                        .putExtra(
                            Settings.EXTRA_APP_PACKAGE,
                            requestPermissionActivity.packageName
                        )
                    else Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    )
                        .setData(
                            Uri.fromParts(
                                "package",
                                requestPermissionActivity.packageName,
                                null
                            )
                        )
                requestPermissionActivity.settingsLauncher.a(settingsIntent)
            }

            22 -> {
                val outerAdapter = target as PaymentAccountPaymentMethodsFragment.PaymentMethodsAdapter
                // The adapter holds a reference to its fragment, and the click is handled by a
                // static helper given that fragment.
                PaymentAccountPaymentMethodsFragment.handleClick(outerAdapter.fragment)
            }

            else -> {
                // Every action outside 0 to 22 lands here, so target must be a y9.g_2. The cast is
                // outside the try blocks, and a mismatch is thrown rather than caught.
                val listener = target as y9.g_2
                // The whole fallback runs only when pa.a_2.b returns false for the y9.g_2 class.
                if (!pa.a_2.b(y9.g_2::class.java)) {
                    try {
                        val context = listener.context
                        if (!pa.a_2.b(listener)) {
                            // The inner try keeps a failure in the logging step from stopping the
                            // click forwarding below, because the error goes to pa.a_2.a and
                            // execution continues.
                            try {
                                val logger = m_2(context, null)
                                val eventName = listener.b
                                // The listener's b value is handed to the logger only when
                                // y9.w_2.b() returns true.
                                if (y9.w_2.b()) {
                                    logger.f(null, eventName)
                                }
                            } catch (e: Throwable) {
                                pa.a_2.a(listener, e)
                            }
                        }
                        // d is preferred and c is the fallback. If both are null, the click is not
                        // forwarded.
                        val clickListener = listener.d ?: listener.c
                        clickListener?.onClick(view)
                    } catch (e: Throwable) {
                        // Any other Throwable in this branch, including one from the forwarded
                        // click, is passed to pa.a_2.a with the class rather than thrown out of
                        // onClick.
                        pa.a_2.a(y9.g_2::class.java, e)
                    }
                }
            }
        }
    }
}
