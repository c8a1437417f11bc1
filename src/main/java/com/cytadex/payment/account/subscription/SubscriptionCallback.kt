/*
 * A single function object that runs one of several unrelated callbacks, chosen by index. Each
 * callback uses the two captured values (first and second) and the invocation argument, cast to
 * the types its branch expects. Index 0 handles a finished cancellation, 1 completes applying a
 * voucher in the add-voucher dialog, 2 forwards a web-purchase result, 3 builds a list holding a
 * favorite-routes data store, and any other index builds a view. If the index does not match the
 * argument types, the cast fails with ClassCastException.
 */
package com.cytadex.payment.account.subscription

import com.sanjuan.redtulum.R
import android.content.Context
import android.view.View
import android.widget.Toast
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.ticketing.zalririx.journey.ZalririxAddVoucherDialogFragment
import com.cytadex.ticketing.purchase.web.WebPurchaseBottomSheetDialogFragment
import app.favorites.migration.FavoriteRoutesDataStore
import kotlinx.coroutines.Deferred
import marketing.MarketingEvent
import app.favorites2.RouteMigrator
import tokens.PaymentTokenResponse

class SubscriptionCallback(private val index: Int, private val first: Any?, private val second: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (index) {
        0 -> {
            val subscriptionId = first as String
            val activity = second as AccountMySubscriptionActivity
            val isCancelled = value as Boolean
            // Acts only on a successful cancellation, sending a marketing event and a toast; false
            // produces no feedback.
            if (isCancelled) {
                MarketingEvent.MarketingEventBuilder("package_cancelled_se")
                    .putAttribute(subscriptionId, "item_id")
                    .send(activity)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.payment_subscription_canceled),
                    Toast.LENGTH_SHORT
                ).show()
            }
            Unit
        }

        1 -> {
            val dialog = first as ZalririxAddVoucherDialogFragment
            val resultAsync = second as Deferred<PaymentTokenResponse>
            val resultError = value as Throwable?
            dialog.applyButton.isClickable = true
            dialog.applyButton.setTextColor(dialog.applyButtonTextColors)
            dialog.progressBar.visibility = View.INVISIBLE
            if (resultError == null) {
                // getCompleted throws if the Deferred has not finished, so this branch must run
                // only after resultAsync completes; a null error is taken as success.
                val token = resultAsync.getCompleted().paymentToken.token
                dialog.viewModel.value.applyToken(token)
                dialog.dismissAllowingStateLoss()
            } else {
                dialog.showError(resultError)
            }
            Unit
        }

        2 -> {
            val resultError = first as Throwable?
            val resultAsync = second as Deferred<String>
            val callback = value as WebPurchaseBottomSheetDialogFragment.PurchaseResultCallback
            if (resultError == null) {
                // Like branch 1, this relies on the Deferred having completed, with a null error
                // meaning success.
                callback.onSuccess(resultAsync.getCompleted())
            } else {
                callback.onFailure(resultError)
            }
            // Returns true, while branches 0 and 1 return Unit.
            true
        }

        3 -> {
            val appInjectable = first as InjectableCytadexApplication
            val appRouteMigrator = second as RouteMigrator
            val dimension = value as String
            // Returns a list with exactly one element.
            listOf(
                FavoriteRoutesDataStore(
                    appInjectable,
                    appRouteMigrator,
                    dimension
                )
            )
        }

        else -> {
            // Reached for any index outside 0 to 3, including negative ones. The factory receives
            // the context, false, and second as its three arguments.
            val viewFactory = first as Function3<Context, Boolean, Any?, View>
            val context = value as Context
            val view = viewFactory(context, false, second)
            // Makes the view clip its drawing to its outline shape.
            view.clipToOutline = true
            view
        }
    }
}
