/*
 * Dispatches observed values to one of five owners, chosen by the branch number fixed at
 * construction. onChanged casts both the owner and the emitted value to the types that branch
 * expects, so an owner and branch that don't match fail with a cast exception on the first
 * emission. Branch 0 redraws the order map and its labels, 1 toggles a sending state, 2 renders a
 * contact-list result, 3 rebuilds the cart list, and any other number recomputes a payment
 * summary. The observer keeps no state of its own; every branch reads and writes fields on its
 * owner.
 */
package app.observers

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewpager2.widget.a_2
import collections.CollectionUtils
import accessibility.AccessibilityUtils
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.adapters.PlaceholderAdapter
import com.cytadex.app.adapters.SimpleLayoutAdapter
import app.pickup.prefs.RouteZoomRunnable
import app.request.ErrorDialogs
import app.resources.InfoBoxAdapter
import com.cytadex.app.tod.order.TodOrderActivity.TodOrderInfo
import com.cytadex.payment.confirmation.options.PaymentOptions
import com.cytadex.payment.contacts.ContactsResult
import com.cytadex.payment.contacts.ContactsResult.ErrorResult
import com.cytadex.payment.contacts.ContactsResult.MissingAccountResult
import com.cytadex.payment.contacts.ContactsResult.SuccessResult
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.model.PaymentAccountContactStatus
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.ticketing.purchase.cart.CartInfo
import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity
import com.cytadex.util.time.DateFormats
import com.sanjuan.redtulum.R
import kotlin.NoWhenBranchMatchedException
import payment.PaymentConstants

/**
 * An observer that performs actions based on data changes.
 *
 * @param owner The owner that should apply the method.
 * @param branch The id for the method branch to apply.
 */
class ViewStateObserver(
    val owner: Any,
    val branch: Int) : Observer<Any?> {

    /**
     * The value's type depends on the branch: a nullable order info for 0, a nullable Boolean for
     * 1, a ContactsResult for 2, a CartInfo for 3 and nullable PaymentOptions otherwise. Branches
     * 2 and 3 cast to non-null types, so a null emission there throws.
     */
    override fun onChanged(o: Any?) {
        when(branch) {
            0 -> {
                val fragment = owner as TodConfirmationStepFragment
                // A null order info leaves the map, labels and time exactly as they were.
                val orderInfo = o as TodOrderInfo?
                if (orderInfo != null) {
                    val dropOff = orderInfo.dropOff
                    val pickup = orderInfo.pickup
                    // update map
                    val mapPresenter = fragment.mapPresenter
                    val mapFragment = mapPresenter.mapFragment
                    // Existing markers, polylines and route items are cleared first, so each
                    // emission shows only the current pickup and drop-off instead of drawing over
                    // the previous route.
                    mapFragment.removeMarkers(mapFragment.markerRegistry.markers)
                    mapFragment.removeAllPolylines()
                    mapPresenter.routeItems.clear()

                    val locationPickup = pickup.location
                    // The pickup icon depends on whether the pickup has a snapshot id. Both marker
                    // calls return styles that are handed to the zoom runnable together with the
                    // two end points.
                    val originStyle = mapPresenter.addLocationMarker(locationPickup,
                        if (pickup.snapshotId != null) R.drawable.wdg_tod_img_pickup_location_24 else R.drawable.img_tod_map_trip_start_24, true)
                    val destinationStyle = mapPresenter.addLocationMarker(dropOff, R.drawable.img_tod_map_trip_end_24, true)
                    val origin = locationPickup.latLon
                    val destination = dropOff.latLon
                    mapPresenter.drawRoute(origin, destination, mapPresenter.accentLineStyle)
                    // The route is drawn at once, but zooming is deferred until the map is ready,
                    // because the emission may arrive before the map has loaded.
                    mapPresenter.runWhenMapReady(RouteZoomRunnable(
                        mapPresenter,
                        origin,
                        destination,
                        originStyle,
                        destinationStyle
                    ))

                    val context = fragment.originView.context

                    val originTitle = pickup.location.title
                    fragment.originView.text = originTitle
                    // The content description joins the localized pickup label with the title, so
                    // screen readers announce which field the text belongs to.
                    AccessibilityUtils.setJoinedContentDescription(fragment.originView, context.getString(R.string.tod_passenger_journey_pickup_label), originTitle)

                    val destinationTitle = dropOff.title
                    fragment.destinationView.text = destinationTitle
                    AccessibilityUtils.setJoinedContentDescription(fragment.destinationView, context.getString(R.string.tod_passenger_journey_dropoff_label), destinationTitle)

                    // A missing planner time becomes -1, which the lines below show as the
                    // leave-now text instead of a formatted clock time.
                    val time = orderInfo.plannerTime?.timeMillis ?: -1L
                    val timeView = fragment.timeView
                    val timeCtx = timeView.context
                    timeView.text = if (time == -1L) timeCtx.getString(R.string.time_picker_leave_now) else DateFormats.formatTime(timeCtx, time)
                }
            }
            1 -> {
                val confirmDialog = owner as ConfirmDialog
                // A null value counts as not sending, so the button stays enabled and progress
                // stays hidden. Only true disables the button and shows progress.
                val sending = o as Boolean?
                confirmDialog.confirmButton.isEnabled = sending != true
                confirmDialog.progressView.visibility =
                    if (sending == true) View.VISIBLE else View.GONE
            }
            2 -> {
                val activity = owner as PaymentAccountContactDetailsActivity
                val result = o as ContactsResult
                // Results are handled only while the activity is not initialized. This branch sets
                // the flag only for a missing account, so success and error results are still
                // processed on later emissions.
                if (!activity.initialized) {
                    activity.headerViewGroup.visibility = View.VISIBLE
                    if (result is SuccessResult) {
                        val contactList = result.contacts

                        // handle tracking.
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                        // The event counts all contacts and, separately, those with ACTIVE status.
                        // For example, three contacts of which two are active give 3 results and 2
                        // approved.
                        builder.putString(AnalyticsAttributeKey.TYPE, "contacts_list_impression")
                        builder.putString(AnalyticsAttributeKey.PAYMENT_CONTEXT, activity.paymentSettings.paymentContext)
                        builder.putInt(AnalyticsAttributeKey.NUMBER_OF_RESULTS, contactList.contacts.size)
                        builder.putInt(AnalyticsAttributeKey.NUM_OF_APPROVED, contactList.contacts.filter { it.status == PaymentAccountContactStatus.ACTIVE }.size)
                        builder.putBoolean(AnalyticsAttributeKey.BUTTON_ENABLED, contactList.addContactSettings != null)
                        activity.submit(builder.build())

                        // update add contact button.
                        activity.addContactButton.setTag(R.id.view_tag_param1, contactList.addContactSettings)
                        activity.addContactButton.isEnabled = contactList.addContactSettings != null

                        // A non-empty list is sorted before it is shown. An empty list shows the
                        // configured empty-state layout and hides the header that was made visible
                        // above.
                        if (contactList.contacts.isNotEmpty()) {
                            val items = contactList.contacts.sortedWith(a_2(2))
                            val settings = activity.paymentSettings.pickerSettings
                            activity.recyclerView.adapter = activity.ContactListAdapter(items, settings)
                        } else {
                            val settings = activity.paymentSettings
                            activity.recyclerView.adapter = SimpleLayoutAdapter(intArrayOf(settings.contactScreenEmptyLayoutResId))
                            activity.headerViewGroup.visibility = View.GONE
                        }
                    } else if (result is MissingAccountResult) {
                        // The flag is set before registration is launched, so any later emission
                        // is ignored.
                        activity.initialized = true
                        activity.intentLauncher.launch(
                            PaymentRegistrationActivity.createStartIntent(activity, PaymentRegistrationType.REGISTRATION, result.instructions))
                    } else if (result is ErrorResult) {
                        val exception = result.exception
                        // While the list still shows the placeholder, the error replaces it in
                        // place. Once real content is shown, the error appears as a dialog so the
                        // existing list is kept.
                        if (activity.recyclerView.adapter is PlaceholderAdapter) {
                            activity.recyclerView.adapter = ErrorDialogs.createErrorAdapter(activity.recyclerView.context, exception)
                        } else {
                            activity.showAlertDialog(ErrorDialogs.create(activity.recyclerView.context, null, exception))
                        }
                    } else {
                        // Reached only if the result is none of the three handled ContactsResult
                        // subtypes.
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
            3 -> {
                val activity = owner as PurchaseCartConfirmationActivity
                val cartInfo = o as CartInfo
                (activity.supportFragmentManager.findFragmentById(R.id.payment_method_view) as PaymentGatewayFragment?)?.loadPaymentGatewayInfo()
                val footerAdapter = activity.footerAdapter
                val cartItems = cartInfo.cartItems
                // An empty cart shows the activity's empty adapter. Otherwise the items and footer
                // are concatenated, with an info box between them only when the cart carries info
                // box data.
                activity.recyclerView.adapter = if (CollectionUtils.isEmpty(cartItems)) {
                    activity.emptyAdapter
                } else {
                    val itemsAdapter = activity.ItemsAdapter(cartItems)
                    cartInfo.infoBoxData?.let {
                        ConcatAdapter(itemsAdapter, InfoBoxAdapter(intArrayOf(R.layout.info_box_list_item), it), footerAdapter)
                    } ?: ConcatAdapter(itemsAdapter, footerAdapter)
                }
            }
            else -> {
                // Every branch number other than 0 to 3 lands here. The summary is recomputed from
                // the new options together with the current gateway info, total price and payment
                // context values.
                val viewModel = owner as PaymentConstants
                val options = o as PaymentOptions?
                viewModel.updatePaymentSummary(viewModel.paymentGatewayInfo.value, options, viewModel.totalPrice.value, viewModel.paymentContext.value)
            }
        }
    }


}
