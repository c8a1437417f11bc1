/*
 * Routes clicks from many unrelated screens through a single View.OnClickListener, choosing the
 * behaviour by the integer action code given at construction. The target is stored as Any, and
 * each branch casts it to the one type that branch expects, so pairing a code with the wrong
 * target fails with ClassCastException only when the view is clicked. Several branches also read
 * view.tag, which the caller must have set to the matching type. Most branches first build a
 * BUTTON_CLICK analytics event and submit it through the target, then open a screen, show a dialog
 * or hand a result back to the target.
 */
package app.callbacks4

import account.PurchaseFragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.MetroContext
import app.callbacks2.MultiTaskCallback
import app.callbacks5.ListPresenter
import app.callbacks5.MotStationCallback
import app.click2.DatePickerDialogFragment
import app.focus.BirthDateContactFragment
import app.mapping.ProfileSelectionFragment
import app.mapping.SkipProfileDialogFragment
import app.mot.FareCallable
import app.mot.MotStationFareService
import app.payment.certificate.CertificationsFragment
import app.payment.certificate.DiscardCertificationsDialogFragment
import app.registration.ProfileSelectionResult
import config.ConfigKeys
import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import collections.ListUtils
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.help.helpcenter.HelpCenterActivity
import com.cytadex.app.mot.purchase.model.MotQrCodeStationFare
import com.cytadex.app.reports.list.LinesReportsListActivity
import com.cytadex.app.dordenex.ServiceAlertDetailsActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.app.tod.TodOrderUrls
import com.cytadex.app.tod.view.TodOrderAssignmentListItemView
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.home.lines.search.SearchLineActivity
import com.cytadex.notifications.NotificationsPermissionActivity
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment
import com.cytadex.payment.account.profile.PaymentAccountAddProfileActivity
import com.cytadex.payment.account.profile.PaymentAccountDeleteProfileDialogFragment
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.cytadex.payment.invoices.AccountInvoicesActivity
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.dordenex.LineServiceAlertDigest
import com.cytadex.web.WebViewActivity
import config.AppConfiguration
import functions.IndexedConverter
import helpcenter.HelpCenterFragment
import helpcenter.HelpCenterSectionsAdapter
import helpcenter.HelpCenterSectionsFragment
import listitems.ClickTagHolder
import notificationprefs.NotificationPermissionManager
import r30.PangoCardFragment
import profileedit.PaymentProfileFragment
import profileform.ProfileListUtils
import dordenex.model.ServiceAlertInfo
import dordenex.model.TwitterDordeNexFeeds
import com.cytadex.commons.utils.StringUtils2
import java.util.Calendar
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment.Callback

class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * Exactly one branch runs per click. Codes 0 to 15 have their own branches, and every other
     * value, negative ones included, falls to the final else branch.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val controller = target as PaymentAccountController

                // A null tag ends the click silently, before any analytics or dismiss. A tag of
                // another type throws instead.
                val alert = view.tag as LineServiceAlertDigest? ?: return
                val context = view.context
                // The feeds are looked up as a system service by name, so a context that does not
                // provide it yields null and twitterShown is false.
                val twitter = context.getSystemService("twitter_service_alerts_feeds") as TwitterDordeNexFeeds?
                val alerts = alert.serviceAlertIds
                val lineId = alert.lineGroup.lineId
                val twitterShown = twitter != null && lineId != null && twitter.feeds.containsKey(lineId)
                // This local action string shadows the constructor's Int action inside this
                // branch. Example: lineId "L" with one alert and a feed for "L" opens the line's
                // reports list and logs "line_service_alerts". A null lineId with two alerts opens
                // details for the first alert. No alerts and no feed open nothing, and the string
                // stays null.
                val action = when {
                    lineId != null && (alerts.size > 1 || twitterShown) -> {
                        val intent = LinesReportsListActivity.createStartIntent(context, null, null, lineId)
                        controller.startActivity(intent)
                        "line_service_alerts"
                    }
                    alerts.isNotEmpty() -> {
                        val intent = ServiceAlertDetailsActivity.createStartIntent(context, lineId, alerts.first())
                        controller.startActivity(intent)
                        "service_alert_details"
                    }
                    else -> null
                }
                // The event is submitted whether or not a screen was opened, and the controller is
                // dismissed afterwards in every case that got past the tag check.
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "service_alert_clicked")
                eventBuilder.putOptional(AnalyticsAttributeKey.ACTION, action)
                eventBuilder.put(AnalyticsAttributeKey.SERVICE_ALERT_TYPE, AnalyticsUtils.toAnalyticsValue(alert.status.alertId))
                eventBuilder.putBoolean(AnalyticsAttributeKey.TWITTER_SHOWN, twitterShown)
                AnalyticsExtensions.submit(controller, eventBuilder.build())

                controller.dismiss()
            }
            1 -> {
                val fragment = target as ServiceAlertFragment
                // Requires the tag to hold a ServiceAlertInfo; the details screen gets no line id
                // here, only the alert id.
                val alert = view.tag as ServiceAlertInfo
                fragment.startActivity(ServiceAlertDetailsActivity.createStartIntent(fragment.hostActivity, null, alert.alertId))
            }
            2 -> {
                val callback = target as MotStationCallback
                val activity = callback.activity
                val result = view.tag as MotQrCodeStationFare?
                if (activity != null && result != null) {
                    val source = result.line
                    callback.logFareEvent("mot_dest_stop_confirm_clicked", result)
                    val service = MotStationFareService.instance
                    // Tasks.call submits the FareCallable to the SINGLE executor and the returned
                    // Task is not kept, so selectDestination below runs at once without waiting
                    // for it.
                    Tasks.call(CytadexExecutors.SINGLE, FareCallable(service, activity, source.groupId, result.stop.serverId))
                    activity.selectDestination(result.fare, source, result.stop.serverId, false)
                }
            }
            3 -> {
                val listPresenter = target as ListPresenter
                // Without a context the click ends before anything else. When appData is not ready
                // the click is also ignored, with no event.
                val activity = listPresenter.getContext() ?: return
                if (listPresenter.appData.isReady()) {
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    eventBuilder.put(AnalyticsAttributeKey.TYPE, "search_clicked")
                    listPresenter.submit(eventBuilder.build())
                    val metroContext = listPresenter.appData.get("METRO_CONTEXT") as MetroContext
                    val selectedTab = listPresenter.getScanResult()
                    val selectedTransferAgency = selectedTab.agencyId
                    // A null agency id from the scan result leaves the agency extra null instead
                    // of looking it up in the MetroContext.
                    val selectedTransferAgencyObj = selectedTransferAgency?.let { metroContext.getAgency(it) }
                    val intent = Intent(activity, SearchLineActivity::class.java)
                    intent.putExtra("transitType", selectedTab.transitType)
                    intent.putExtra("agency", selectedTransferAgencyObj)
                    // The cast to Parcelable? makes Kotlin pick the Parcelable overload of
                    // putExtra, so the extra is stored explicitly as null.
                    intent.putExtra("emptySearchLineViewFactory", null as Parcelable?)
                    // 5556 is the request code that the presenter's result handling has to match
                    // to recognise the search result.
                    listPresenter.startActivityForResult(intent, 5556)
                }
            }
            4 -> {
                val itemView = target as TodOrderAssignmentListItemView
                val contactUrl = view.tag as String?
                if (!StringUtils2.isEmpty(contactUrl)) {
                    val context = view.context
                    val urlWithParams = TodOrderUrls.buildUrl(context, contactUrl)
                    context.startActivity(WebViewActivity.createStartIntent(itemView.context, urlWithParams, ""))
                }
            }
            5 -> {
                val pangoCardFragment = target as PangoCardFragment

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "update_pango_credit_card_clicked")
                pangoCardFragment.submit(eventBuilder.build())

                pangoCardFragment.startCardUpdate(false)
            }
            6 -> {
                val adapter = target as HelpCenterSectionsAdapter
                val holder = view.tag as ClickTagHolder
                val position = holder.getAdapterPosition()
                // NO_POSITION means the holder is no longer bound to an adapter position, so the
                // click is dropped.
                if (position == RecyclerView.NO_POSITION) return

                // With no listener set, nothing is logged or opened. A listener of any type other
                // than HelpCenterSectionsFragment throws at the cast below.
                val clickListener = adapter.listener ?: return

                // The first adapter position is taken by the header
                val section = adapter.sections[position - 1]
                val fragment = clickListener as HelpCenterSectionsFragment

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "help_center_section_clicked")
                eventBuilder.putLong(AnalyticsAttributeKey.ID, section.id)
                fragment.submit(eventBuilder.build())

                val activity = fragment.hostActivity as HelpCenterActivity
                val bundle = Bundle()
                bundle.putLong("ownerSectionId", section.id)
                bundle.putString("ownerSectionName", section.name)
                val sectionFragment = HelpCenterFragment()
                // Arguments are set before pushFragment, so the new fragment has the section id
                // and name when it is attached.
                sectionFragment.setArguments(bundle)
                activity.pushFragment(sectionFragment, true)
            }
            7 -> {
                val activity = target as MotPaymentAccountActivity

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "payment_account_bills_clicked")
                activity.submit(eventBuilder.build())

                val intent = Intent(activity, AccountInvoicesActivity::class.java)
                activity.startActivity(intent)
            }
            8 -> {
                val fragment = target as ProfileSelectionFragment

                // fragment.profiles may be null. In that case null is passed on both to the
                // analytics mapping and to the result.
                val profiles = fragment.profiles
                val selectedProfiles: List<PaymentProfile>?
                if (profiles != null) {
                    // Filtering keeps the order of profiles, not the order of selection: profiles
                    // A(1), B(2), C(3) with selected ids {3, 1} give [A, C]. The
                    // take(Int.MAX_VALUE) step drops no element.
                    selectedProfiles = profiles.filter { fragment.selectedProfileIds.contains(it.id) }
                            .asSequence()
                            .take(Int.MAX_VALUE)
                            .toList()
                } else {
                    selectedProfiles = null
                }

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "profiles_selection")
                eventBuilder.put(AnalyticsAttributeKey.SELECTED_TYPE,
                        StringUtils2.join(",", ListUtils.map(selectedProfiles, null, IndexedConverter(24))))
                fragment.submit(eventBuilder.build())

                // The selection is handed back through notifyCallback, keyed by
                // ProfileSelectionFragment.Result, only after the event has been submitted.
                fragment.notifyCallback(ProfileSelectionFragment.Result::class.java, ProfileSelectionResult(selectedProfiles, 4))
            }
            9 -> {
                val fragment = target as CertificationsFragment

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "skip_clicked")
                fragment.submit(eventBuilder.build())

                // The skip dialog goes into the child fragment manager, so it belongs to this
                // fragment rather than its activity.
                SkipProfileDialogFragment().show(fragment.getChildFragmentManager(), "SkipProfileDialog")
            }
            10 -> {
                val dialog = target as DiscardCertificationsDialogFragment

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "cancel_clicked")
                dialog.submit(eventBuilder.build())

                // dismissAllowingStateLoss lets the dialog close even after its state has been
                // saved, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss()
            }
            11 -> {
                val activity = target as NotificationsPermissionActivity

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "deny_notifications_clicked")
                activity.submit(eventBuilder.build())

                val preferences = activity.getSharedPreferences("notification_permission_manager", Context.MODE_PRIVATE)
                // The denial time in epoch milliseconds is written before launchNextAndFinish, so
                // it is stored even though the activity finishes right after.
                NotificationPermissionManager.deniedTimePreference.put(preferences, System.currentTimeMillis())
                activity.launchNextAndFinish()
            }
            12 -> {
                // The target is a Callback wrapper, and only its fragment reaches the static
                // handleClick.
                val fragment = (target as Callback).fragment
                PaymentAccountPaymentMethodsFragment.handleClick(fragment)
            }
            13 -> {
                val fragment = target as BirthDateContactFragment
                // Calendar.getInstance uses the device's default time zone, so "today" is the
                // local date.
                val currentCalendar = Calendar.getInstance()
                val currentYear = currentCalendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so a click on 15 March stores month 2. The picker
                // must read it the same way.
                val currentMonth = currentCalendar.get(Calendar.MONTH)
                val currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH)

                val bundle = Bundle()
                bundle.putInt("year", currentYear)
                bundle.putInt("month", currentMonth)
                bundle.putInt("dayOfMonth", currentDay)
                bundle.putBoolean("allowHistory", true)
                // The picker opens on today and, by these flags, allows past dates but not future
                // ones.
                bundle.putBoolean("allowFuture", false)

                val pickerDialog = DatePickerDialogFragment()
                pickerDialog.setArguments(bundle)
                pickerDialog.show(fragment.getChildFragmentManager(), "date_of_birth_picker")
            }
            14 -> {
                val fragment = target as PurchaseFragment
                // Without a stored configuration the click does nothing, not even analytics.
                if (fragment.appData.contains("CONFIGURATION")) {
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    eventBuilder.put(AnalyticsAttributeKey.TYPE, "payment_account_login_clicked")
                    fragment.submit(eventBuilder.build())

                    val configuration = fragment.appData.get("CONFIGURATION") as AppConfiguration
                    val paymentProviderId = configuration.get(ConfigKeys.PAYMENT_PROVIDER_ID)
                    // With no payment provider configured, the event is still logged but no
                    // registration screen opens.
                    if (paymentProviderId != null) {
                        val context = view.context
                        val intent = PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.REGISTRATION, paymentProviderId)
                        fragment.startActivity(intent)
                    }
                }
            }
            15 -> {
                val fragment = target as PaymentProfileFragment

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "save_clicked")
                eventBuilder.putId(AnalyticsAttributeKey.ID, fragment.profile.id)
                fragment.submit(eventBuilder.build())
                // The event is submitted first. Then the form fields collected from the child
                // fragment manager go to the callback keyed by the add-profile activity.
                val profileUtil = ProfileListUtils.collectFields(fragment.getChildFragmentManager())
                fragment.notifyCallback(PaymentAccountAddProfileActivity::class.java, MultiTaskCallback(20, fragment, profileUtil))
            }
            else -> {
                // Reached for any action code outside 0 to 15.
                val activity = target as PaymentAccountEditProfileActivity

                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.put(AnalyticsAttributeKey.TYPE, "delete_profile_clicked")
                eventBuilder.putId(AnalyticsAttributeKey.ID, activity.profileId)
                activity.submit(eventBuilder.build())

                // The delete confirmation dialog is shown in the activity's support fragment
                // manager, tagged with its own class name.
                PaymentAccountDeleteProfileDialogFragment().show(activity.getSupportFragmentManager(), "PaymentAccountDeleteProfileDialogFragment")
            }
        }
    }
}
