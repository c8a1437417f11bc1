/*
 * Runs one of eight click behaviors, chosen by the integer action, and treats owner, target and
 * data as untyped values that each branch casts to the types it expects. Depending on the branch,
 * a click opens a popup menu of item actions, logs a button-click analytics event, toggles a group
 * of views, or starts another screen. The casts are unchecked, so each caller must pair the action
 * code with the matching objects, or the click throws ClassCastException. Codes 0 to 6 have their
 * own branches and any other value falls to the validation branch.
 */
package com.cytadex.payment.account.certificate

import com.sanjuan.redtulum.R
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.mot.purchase.MotQrCodeScanActivity
import com.cytadex.app.mot.purchase.MotStationActivationAbstractActivity
import com.cytadex.app.mot.purchase.MotStationEntranceActivationActivity
import com.cytadex.app.mot.purchase.MotStationEntranceOnlyActivationActivity
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.TripleListItemView
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.cytadex.payment.account.subscription.AccountMySubscriptionActivity
import com.cytadex.payment.account.subscription.SecondaryActionClickListener
import com.cytadex.payment.account.subscription.model.PaymentAccountSubscription
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.ContactMenuItemClickListener
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueConfirmedActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.transit.TransitType
import helpers.Intents
import helpers.PopupMenus
import app.base.MetroContext
import viewholders.ListItemViewHolder
import com.cytadex.home.lines.search.LinesSearchAdapter
import analytics.AnalyticsEvent
import app.focus.PaymentAccountContact

/**
 * Shared click listener; [action] selects which of the click behaviors runs.
 */
class ActionClickListener(
    val owner: Any?,
    val target: Any?,
    val data: Any?,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any code outside 0 to 6, negatives included, runs the else branch at the bottom rather
        // than failing.
        when (action) {
            0 -> {
                // Action 0: owner is the certificates adapter, target is the view the popup
                // anchors to, and data is the certificate the single remove item acts on.
                val holder = owner as PaymentAccountCertificatesFragment.CertificatesAdapter
                val target1 = target as View
                val data1 = data as PaymentAccountCertificatePreview
                // The popup takes its context from the clicked view, which must not be null
                // because of the !!, but it is positioned against target1.
                PopupMenus.create(v!!.context, target1, Gravity.CENTER_VERTICAL).run {
                    menu.add(R.string.payment_generic_remove).setOnMenuItemClickListener(
                        CertificateRemoveClickListener(
                            holder,
                            data1
                        )
                    )
                    show()
                }
            }
            1 -> {
                // Action 1: owner is the anchor button, target is the subscription whose i list
                // supplies the menu entries, and data is the subscription screen.
                val owner1 = owner as ImageButton
                val target1 = target as PaymentAccountSubscription
                val data1 = data as AccountMySubscriptionActivity
                PopupMenus.create(v!!.context, owner1, Gravity.END ).run {
                    // This loop variable shadows the class property action; each menu item gets
                    // its own listener holding the same screen and subscription, and an empty list
                    // still shows an empty popup.
                    for (action in target1.i) {
                        menu.add(action.textResId)
                            .setOnMenuItemClickListener(
                                SecondaryActionClickListener(
                                    data1,
                                    target1,
                                    action))
                    }
                    show()
                }
            }
            2 -> {
                // Action 2: owner is the contacts adapter, which supplies the hosting activity;
                // target is the anchor button and data is the contact.
                val holder = owner as PaymentAccountContactDetailsActivity.ContactsAdapter
                val owner1 = target as ImageButton
                val data1 = data as PaymentAccountContact
                val activity: PaymentAccountContactDetailsActivity = holder.activity
                var event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                event.put(AnalyticsAttributeKey.TYPE, "side_menu_clicked")
                event.put(AnalyticsAttributeKey.PAYMENT_CONTEXT, activity.paymentSettings.paymentContext)
                event.put(AnalyticsAttributeKey.ID, data1.contactId)
                // ACTIVE, PENDING and DENIED map to lowercase words; every other status is logged
                // as the literal text "null", not left out.
                event.put(AnalyticsAttributeKey.STATUS,  when(data1.status) {
                    PaymentAccountContactStatus.ACTIVE -> {
                        "active"
                    }
                    PaymentAccountContactStatus.PENDING -> {
                        "pending"
                    }
                    PaymentAccountContactStatus.DENIED -> {
                        "denied"
                    }
                    else -> {
                        "null"
                    }
                })
                // The event is sent before the popup is built, so the click is recorded even when
                // the status offers no actions.
                activity.sendAnalytics(event.build())
                PopupMenus.create(v!!.context, owner1, Gravity.END).run {
                    // The menu options come only from the contact status's own action list, so two
                    // contacts with the same status get the same menu.
                    for (action in data1.status.actions) {
                        menu.add(action.textResId)
                            .setOnMenuItemClickListener(
                                ContactMenuItemClickListener(
                                    activity,
                                    data1,
                                    action))
                    }
                    show()
                }
            }
            3 -> {
                // Action 3: owner is the ticket details screen, target is the ticket whose
                // provider and id go into the event, and data is the phone number handed to the
                // dial intent.
                val activity = owner as TicketDetailsActivity
                val target1 = target as Ticket
                val data1 = data as String
                var event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                event.put(AnalyticsAttributeKey.TYPE, "phone_call_clicked")
                event.putId(AnalyticsAttributeKey.PROVIDER, target1.id.providerId)
                event.put(AnalyticsAttributeKey.ID, target1.id.id)
                activity.sendAnalytics(event.build())
                activity.startActivity(Intents.createDialIntent(data1))
            }
            4 -> {
                // Action 4: the item may be null, and the click does nothing unless the item, its
                // line and its lineGroup are all set.
                val adapter = owner as LinesSearchAdapter
                val holder1 = target as ListItemViewHolder
                val data1 = data as LinesSearchAdapter.LineItem?
                if(data1 != null && data1.line != null && data1.lineGroup != null) {
                    adapter.onLineClick(
                        holder1.itemView.getContext(),
                        data1.line,
                        data1.lineGroup,
                        holder1.getBindingAdapterPosition(),
                        data1.extra
                    )
                }
            }
            5 -> {
                // Action 5: the tag on target1 stores whether details are expanded, and only
                // Boolean.TRUE counts as expanded, so a null or other tag means collapsed.
                val adapter = owner as PurchaseCartConfirmationActivity.DetailsToggle
                val target1 = target as TripleListItemView
                val data1 = data as ArrayList<View?>
                val boolean = java.lang.Boolean.TRUE == target1.tag
                val b = !boolean
                // Example: first click, tag null, boolean false, views become visible, subtitle
                // becomes less details, event type more_details, tag becomes true; the next click
                // reverses each step.
                if (!boolean) {
                    UiUtils.setVisibility(View.VISIBLE, data1)
                    target1.setSubtitle(R.string.less_details)
                } else {
                    UiUtils.setVisibility(View.GONE, data1)
                    target1.setSubtitle(R.string.more_details)
                }
                val activity = adapter.activity
                val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                event.put(
                    AnalyticsAttributeKey.TYPE,
                    if (!boolean) "more_details" else "less_details"
                )
                activity.sendAnalytics(event.build())
                // The tag is written last, after the visibility change and the event have both
                // used the old state.
                target1.setTag(b)
            }
            6 -> {
                // Action 6: target is a state string logged under STATE, and data is the vehicle
                // type the user chose to reselect.
                val activity = owner as MotStationActivationAbstractActivity
                val owner1 = target as String
                val data1 = data as TransitType.VehicleType
                var event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
                event.put(AnalyticsAttributeKey.TYPE, "mot_station_error_reselect_clicked")
                event.put(AnalyticsAttributeKey.STATE, owner1)
                activity.sendAnalytics(event.build())
                // Takes the first metro transit type whose vehicle type matches, or the screen's
                // current transitType if none does; the cast throws if the METRO_CONTEXT entry is
                // not a MetroContext.
                val select = ((activity.appDataManager.getAppData("METRO_CONTEXT") as MetroContext).metroInfo.transitTypes).firstOrNull { type -> type.vehicleType == data1 } ?: activity.transitType
                val triesCounter = activity.triesCounter
                // TRAIN opens the entrance activation screen, CABLE and TRAM open the
                // entrance-only screen, and both carry the tries counter; any other type opens the
                // QR scan screen with skipScan set and no counter.
                val intent = when(select.vehicleType) {
                    TransitType.VehicleType.TRAIN -> {
                        val payload = Intent(activity, MotStationEntranceActivationActivity::class.java)
                        payload.putExtra("transitType", select)
                        payload.putExtra("triesCounter", triesCounter)
                        payload
                    }
                    TransitType.VehicleType.CABLE, TransitType.VehicleType.TRAM -> {
                        val payload = Intent(activity, MotStationEntranceOnlyActivationActivity::class.java)
                        payload.putExtra("transitType", select)
                        payload.putExtra("triesCounter", triesCounter)
                        payload
                    }
                    else -> {
                        val payload = Intent(activity, MotQrCodeScanActivity::class.java)
                        payload.putExtra("transitType", select)
                        payload.putExtra("skipScan", true)
                        payload
                    }
                }
                activity.startActivity(intent)
                // Finishing after starting the next screen takes the current activation screen off
                // the back stack.
                activity.finish()
            }

            else -> {
                // Default: owner is the stored-value confirmation screen, and the server id and
                // string are passed with null as the last argument to build the validation intent.
                val activity = owner as PurchaseStoredValueConfirmedActivity
                val target1 = target as ServerId
                val data1 = data as String
                var event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                event.put(AnalyticsAttributeKey.TYPE, "validate_clicked")
                activity.sendAnalytics(event.build())
                activity.startActivity(TicketValidationActivity.createStartIntent(activity, target1, data1, null))
            }
        }
    }
}
