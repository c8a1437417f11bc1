/*
 * Routes view clicks to per-screen behaviour: each ClickDispatcher holds one target object and an
 * integer kind, and onClick casts the target to the type that kind expects and runs that screen's
 * action. Most handlers combine up to three steps in varying order: they record a BUTTON_CLICK
 * analytics event with a TYPE attribute, change screen or view-model state, and start, finish or
 * dismiss an Android component. The dispatcher keeps no state of its own. State lives in the
 * target and in the clicked view's tag, which kinds 20, 21, 27 and 28 read. Target and kind must
 * match when the dispatcher is built, because a mismatched target fails its cast with
 * ClassCastException on the first click.
 */
package app.clicks

import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import analytics.AnalyticsUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.webkit.URLUtil
import android.widget.Toast
import androidx.camera.core.impl.d0_2
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiTypeAdapter
import app.map.handlers.TaxiClickRunnable
import app.map.handlers.TaxiRideFragment
import app.mot.MotTripsFragment
import app.observers.ConfirmDialog
import app.serialization.ActionCallback
import app.ticket.attribution.PurchaseAttributionAdapter
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.e_2
import com.belsavik.justride.sdk.ui.features.universalticket.b_2
import com.belsavik.justride.sdk.ui.features.universalticket.details.TicketDetailsFragment
import com.belsavik.justride.sdk.ui.features.universalticket.main.activationdisclaimer.ActivationDisclaimerDialogFragment
import com.cytadex.StopEmbarkationPopupActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.cmp.cytadex.AdjustAdsPreferencesActivity
import com.cytadex.app.cmp.cytadex.PrivacyPersonalizedAdsConsentActivity
import com.cytadex.app.general.settings.privacy.PrivacyConsentManager
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.SuggestionsSectionFragment
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.home.wallet.WalletActivity2
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.intro.login.FirstTimeLoginActivity
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.app.navigation.NavigationBenefitsDialogFragment
import com.cytadex.app.reports.service.ReportBarAnimationListener
import com.cytadex.app.reports.service.ReportBarView
import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideWaitingAtPickupView
import com.cytadex.app.tod.shuttle.booking.subscriptionenroll.TodShuttleBookingSubscriptionEnrollDialogFragment
import com.cytadex.app.wla.arriva.ArrivaBlockScreenActivity
import com.cytadex.feature.settings.metro.change.ChangeMetroActivity
import com.cytadex.feature.settings.metro.select.SelectMetroActivity
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.micromobility.external.CycleCenterReservationActivity
import com.cytadex.payment.account.subscription.AccountMySubscriptionActivity
import com.cytadex.payment.invoices.AccountInvoicesActivity
import com.cytadex.payment.invoices.PaymentAccountUpcomingPaymentActivity
import com.cytadex.payment.webshop.requestWebShopUrl
import com.cytadex.ticketing.zalririx.alert.ZalririxBlockedFragment
import com.cytadex.ticketing.zalririx.alert.ZalririxBlockedViewModel
import com.cytadex.ticketing.zalririx.journey.ZalririxAdditionalOptionsActivity
import com.cytadex.ticketing.zalririx.journey.ReadyFragment
import com.cytadex.ticketing.zalririx.model.ZalririxAdditionalOptions
import com.cytadex.ticketing.quickpurchase.QuickPurchaseDialog
import com.cytadex.ticketing.vouchers.AddManagementVoucherDialogFragment
import com.cytadex.util.time.StopEmbarkation
import com.cytadex.web.WebViewActivity
import confirmation.ConfirmationFragment
import formatters.SelectedTypeFormatter
import lazy.Lazy
import lists.ClickTagHolder
import lists.ListItemAdapter
import login.LoginFragment
import animations.ProgressProperty
import ride.RideTag
import tracking.AttributedEvents
import utils.IntentUtils2
import com.cytadex.commons.utils.StringUtils2
import java.util.Collections

public class ClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    View.OnClickListener {
    // Each kind value selects the click handling for one type of target.
    public override fun onClick(v: View) {
        // Kinds 0 through 28 have their own branches. Any other value, negative or larger, falls
        // to the else branch and is treated as a MotTripsFragment.
        when (kind) {
            0 -> {
                val act = target as CycleCenterReservationActivity
                act.showTimePicker("end_time_dialog_fragment_tag")
            }

            1 -> (target as ConfirmDialog).onActionClicked()
            2 -> {
                val activity = target as StopEmbarkationPopupActivity
                val embarkationType: StopEmbarkation = activity.stopEmbarkation()

                // The event carries the current stop's pickup and drop-off types, each converted
                // through AnalyticsUtils.embarkationTypeValue. It is submitted before any
                // navigation, so it is recorded whichever screen follows.
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.add(AnalyticsAttributeKey.TYPE, "pickup_drop_off_popup_clicked")
                builder.add(AnalyticsAttributeKey.PICKUP_TYPE, AnalyticsUtils.embarkationTypeValue(embarkationType.pickupType))
                builder.add(AnalyticsAttributeKey.DROP_OFF_TYPE, AnalyticsUtils.embarkationTypeValue(embarkationType.dropOffType))
                activity.submit(builder.build())

                val deepLink = activity.stopEmbarkation().deepLink
                // hasText turns a null or blank deep link into null here. For example, an empty
                // string sends control to the web fallback and createDeepLinkIntent is never
                // called.
                val url = if (!StringUtils2.hasText(deepLink)) null else deepLink
                val intent = if (url != null) IntentUtils2.createDeepLinkIntent(url) else null

                // A usable deep link takes precedence; the web page is only the fallback without one.
                if (url != null) {
                    // If the deep link has text but createDeepLinkIntent returns null, nothing is
                    // started and the web URL is not tried. The popup still closes below.
                    if (intent != null) {
                        IntentUtils2.startActivitySafely(activity, intent)
                    }
                } else {
                    // The web URL is used only when it is non-null and accepted by
                    // URLUtil.isValidUrl. Otherwise no intent is built and no screen opens.
                    val webUrl =
                        activity.stopEmbarkation().webUrl.takeIf { it != null && URLUtil.isValidUrl(it) }
                    val webIntent =
                        if (webUrl != null) WebViewActivity.createStartIntent(activity, webUrl, null) else null
                    if (webIntent != null) {
                        IntentUtils2.startActivitySafely(activity, webIntent)
                    }
                }
                // finish runs on each path through this branch, including when neither a deep link
                // nor a valid web URL opened anything.
                activity.finish()
            }

            3 -> {
                val fragment = target as TaxiRideFragment
                // With no selected provider the click does nothing. Otherwise the fragment, the
                // provider and the map fragment are packed into a TaxiClickRunnable and handed to
                // runOnMapReady.
                fragment.selectedProvider?.let { provider ->
                    val mapFragment = fragment.requireMapFragment()
                    mapFragment.runOnMapReady(TaxiClickRunnable(fragment, provider, mapFragment))
                }
            }

            4 -> DefaultInAppMessageViewWrapper.s(target as DefaultInAppMessageViewWrapper, v)
            5 -> {
                val searchView = target as SearchView
                // The call on o happens only when the transition state is neither HIDDEN nor
                // HIDING, so clicks during or after hiding are ignored.
                if (searchView.B != SearchView.TransitionState.HIDDEN &&
                    searchView.B != SearchView.TransitionState.HIDING
                ) {
                    searchView.o.k()
                }
            }

            6 -> {
                val delegate = target as e_2
                val editText = delegate.i
                // When i is null nothing happens. Otherwise the text is cleared, with ?. skipping
                // a null text, and then p is called.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.p()
                }
            }

            7 -> TicketDetailsFragment.x1(target as TicketDetailsFragment, v)
            8 -> ActivationDisclaimerDialogFragment.v1(
                target as ActivationDisclaimerDialogFragment,
                v
            )

            9 -> {
                val activity = target as PrivacyPersonalizedAdsConsentActivity
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.add(AnalyticsAttributeKey.TYPE, "learn_more_clicked")
                activity.submit(builder.build())
                // Consent is granted here only if the activity is still waiting for agreement and
                // PrivacyConsentManager has not already recorded one. agreementReason is set
                // first, so it is in place when agree runs.
                if (activity.agreementPending && !PrivacyConsentManager.get(activity).hasAgreed()) {
                    activity.agreementReason = "PRIVACY_AGREED_BY_LEARN_MORE_BUTTON"
                    PrivacyConsentManager.get(activity).agree()
                }
                // The preferences screen opens whether or not consent was granted above, and this
                // activity finishes right after starting it.
                activity.startActivity(
                    Intent(
                        activity,
                        AdjustAdsPreferencesActivity::class.java
                    )
                )
                activity.finish()
            }

            10 -> {
                val fragment = target as SuggestionsSectionFragment
                val data = fragment.suggestionsViewModel()
                // Refreshing is set on the view model before refreshSuggestions is called.
                // refreshedByUser is set only after the analytics event is submitted, marking this
                // refresh as one started by the click.
                data.setRefreshing(true)
                fragment.refreshSuggestions()

                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.add(AnalyticsAttributeKey.TYPE, "refresh_suggestions")
                fragment.submitEvent(builder.build())
                fragment.refreshedByUser = true
            }

            11 -> {
                val activity = target as ItineraryActivity2
                // Gives a VIRTUAL_KEY haptic tick, then switches the view model to mode 1 and
                // records itinerary_later_button_type through the activity's analyticsRecorder.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                activity.viewModel.setMode(1)
                AttributedEvents.addAttributedEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "itinerary_later_button_type",
                    "build(...)",
                    activity.analyticsRecorder
                )
            }

            12 -> (target as NavigationBenefitsDialogFragment).dismissAllowingStateLoss()
            13 -> (target as TodShuttleBookingSubscriptionEnrollDialogFragment).dismissAllowingStateLoss()
            14 -> {
                val fragment = target as ZalririxBlockedFragment
                // The sink comes from unwrapping the fragment's Lazy delegate. The cast to
                // AnalyticsSink throws if the lazy value has another type.
                MultiTypeAdapter.logAnalyticsEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "webshop_take_me_button_clicked",
                    "build(...)",
                    (fragment.analyticsDelegate as Lazy).value as AnalyticsSink
                )

                val viewModel = fragment.viewModel.value as ZalririxBlockedViewModel
                // The URL request runs in the view model's scope. Its result is observed with
                // viewLifecycleOwner, so delivery to ActionCallback(fragment, 9) follows the
                // fragment's view lifecycle, not the fragment's own.
                requestWebShopUrl(
                    viewModel.webShopConfig(),
                    viewModel.viewModelScope
                )
                    .observe(
                        fragment.viewLifecycleOwner,
                        ZalririxBlockedFragment.FunctionObserver(
                            ActionCallback(fragment, 9)
                        )
                    )
            }

            15 -> {
                val activity = target as ZalririxAdditionalOptionsActivity
                // The current options are cast to a non-null ZalririxAdditionalOptions, so a null
                // state value throws here before any event is sent.
                val newOptions = activity.viewModel.state.options.value as ZalririxAdditionalOptions

                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.add(AnalyticsAttributeKey.TYPE, "save_clicked")
                builder.add(
                    AnalyticsAttributeKey.SELECTED_TYPE,
                    SelectedTypeFormatter.format(newOptions.selectedType)
                )
                // The count is the size of the discounts list, for example 3 for three discounts.
                // It is null when discountInfo or its discounts list is null.
                builder.addValue(AnalyticsAttributeKey.VOUCHERS_COUNT, newOptions.discountInfo?.discounts?.size)
                activity.analyticsRecorder.addEvent(builder.build())

                // The caller receives the edited options under the "additionalOptions" extra with
                // RESULT_OK. Then a short success toast is shown and the activity finishes.
                val returnIntent = Intent().putExtra("additionalOptions", newOptions)
                activity.setResult(Activity.RESULT_OK, returnIntent)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.swipe_additional_options_changes_success),
                    Toast.LENGTH_SHORT
                ).show()
                activity.finish()
            }

            16 -> {
                val fragment = target as ReadyFragment
                // requireContext throws if the fragment is not attached to a context when the
                // click arrives.
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        AccountMySubscriptionActivity::class.java
                    )
                )
            }

            17 -> {
                val dialog = target as QuickPurchaseDialog
                // The callback is notified with the QuickPurchaseResult type before the dialog is
                // dismissed. dismissAllowingStateLoss still dismisses after the state has been
                // saved, but that dismissal is not kept in the saved state.
                dialog.notifyCallback(QuickPurchaseDialog.QuickPurchaseResult::class.java, d0_2(dialog, 11))
                dialog.dismissAllowingStateLoss()
            }

            18 -> (target as AddManagementVoucherDialogFragment).onAddVoucherClicked()
            19 -> (target as ConfirmationFragment).onConfirmClicked()
            20 -> {
                val view = target as TodAutonomousRideWaitingAtPickupView
                // The ride comes from the clicked view's tag. A null tag returns early, while a
                // tag of another type throws ClassCastException.
                val cancelRide = v.tag
                val ride = cancelRide as RideTag? ?: return
                // The action reaches a listener only if this view's direct parent is a
                // TodRideBottomSheet with a non-null actionListener. Otherwise the click is
                // dropped.
                val parent = view.parent
                (parent as? TodRideBottomSheet)?.let { bottomSheet ->
                    bottomSheet.actionListener?.onAction(ride)
                }
            }

            21 -> {
                val adapter = target as ListItemAdapter
                val items = adapter.items

                // Each item view carries its ClickTagHolder as its tag, and the adapter position
                // is read from it at click time, not at bind time.
                val holder = v.tag as ClickTagHolder
                val pos = holder.adapterPosition
                val listener = adapter.listener

                // The click is ignored when no listener is set, or when the position is
                // NO_POSITION, which means the holder has no current adapter position, for example
                // while its item is being removed.
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The listener gets an unmodifiable view of the list, the clicked item and its
                    // index. pos must lie within items, or items[pos] throws.
                    listener.onItemClicked(Collections.unmodifiableList(items), items[pos], pos)
                }
            }

            22 -> WalletActivity2.onNavigationClicked(
                target as WalletActivity2,
                v
            )

            23 -> {
                val activity = target as ArrivaBlockScreenActivity
                // Opens ChangeMetroActivity and leaves the block screen in place underneath.
                activity.startActivity(Intent(activity, ChangeMetroActivity::class.java))
            }

            24 -> {
                val activity = target as PaymentAccountUpcomingPaymentActivity
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                // The mot_finalized_bills_clicked event is recorded before the invoices list is
                // opened.
                builder.add(AnalyticsAttributeKey.TYPE, "mot_finalized_bills_clicked")
                activity.submit(builder.build())
                activity.startActivity(
                    Intent(
                        activity,
                        AccountInvoicesActivity::class.java
                    )
                )
            }

            25 -> (target as PurchaseAttributionAdapter).onHeaderClicked()

            26 -> {
                val activity = target as UserCreationFailureActivity
                // onChangeMetroClicked runs before SelectMetroActivity is started for a result.
                // The choice comes back through onActivityResult with request code 1042.
                activity.onChangeMetroClicked()
                activity.startActivityForResult(
                    Intent(activity, SelectMetroActivity::class.java),
                    1042
                )
            }

            27 -> {
                val view = target as ReportBarView
                // The tag holds the tapped index as an Int. Tapping the index that is already
                // selected starts no animation.
                val pos = v.tag as Int
                if (view.selectedIndex != pos) {
                    // Ending a running set jumps its animators to their end values, so the labels
                    // are fully shrunk or grown before the new sequence starts from them.
                    view.animatorSet?.end()
                    view.animatorSet = null

                    // Labels are every second child of the container.
                    val oldLabel = view.labelsContainer.getChildAt(view.selectedIndex * 2)
                    // Example: moving from index 1 to index 3 shrinks child 2 and grows child 6.
                    val newLabel = view.labelsContainer.getChildAt(pos * 2)

                    val oldScaleXAnimator = ObjectAnimator.ofFloat(oldLabel, View.SCALE_X, 0F)
                    oldScaleXAnimator.setInterpolator(AccelerateInterpolator())

                    val oldScaleYAnimator = ObjectAnimator.ofFloat(oldLabel, View.SCALE_Y, 0F)
                    oldScaleYAnimator.setInterpolator(AccelerateInterpolator())

                    // The strength bar animates to strengthLevels[pos], so strengthLevels needs an
                    // entry for each label index.
                    val newStrengthAnimator =
                        ObjectAnimator.ofInt(
                            view.strengthBar,
                            ProgressProperty.PROGRESS,
                            view.strengthLevels[pos]
                        )
                    newStrengthAnimator.setInterpolator(LinearInterpolator())

                    val newScaleXAnimator = ObjectAnimator.ofFloat(newLabel, View.SCALE_X, 1F)
                    newScaleXAnimator.setInterpolator(DecelerateInterpolator())

                    val newScaleYAnimator = ObjectAnimator.ofFloat(newLabel, View.SCALE_Y, 1F)
                    newScaleYAnimator.setInterpolator(DecelerateInterpolator())

                    val set = AnimatorSet()
                    view.animatorSet = set
                    // Together with the next two lines this builds three steps: the old label
                    // scales to 0 on both axes, then the bar moves, then the new label scales to 1
                    // on both axes.
                    set.play(oldScaleXAnimator).with(oldScaleYAnimator).before(newStrengthAnimator)
                    set.play(newStrengthAnimator).before(newScaleXAnimator)
                    set.play(newScaleXAnimator).with(newScaleYAnimator)
                    // An AnimatorSet duration applies to each child animator, so the three steps
                    // take about 300 ms in all.
                    set.setDuration(100L)
                    set.addListener(ReportBarAnimationListener(view))
                    // selectedIndex is updated before start, so another tap on the same label
                    // during the animation matches the check above and is ignored.
                    view.selectedIndex = pos
                    set.start()
                }
            }

            28 -> {
                val fragment = target as LoginFragment
                // The tag string is the value handed on as the selected login option. With no tag,
                // or with no FirstTimeLoginActivity host, nothing happens.
                val tagStr = v.tag as String?
                if (tagStr != null) {
                    val activity = fragment.hostActivity as FirstTimeLoginActivity?
                    if (activity != null) {
                        val helper = LocationPermissionHelper.get(activity)

                        // If location permission is already granted, the option is passed on at
                        // once. Otherwise requestLocationPermissions is called with the activity,
                        // and the tag is carried in a b_2 object.
                        if (helper.hasLocationPermissions()) {
                            activity.onLoginOptionSelected(tagStr)
                        } else {
                            helper.requestLocationPermissions(activity, b_2(3, activity, tagStr))
                        }
                    }
                }
            }

            else -> {
                // The cast throws ClassCastException if a kind outside 0 to 28 was paired with any
                // other target.
                val fragment = target as MotTripsFragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.add(AnalyticsAttributeKey.TYPE, "pay_clicked")
                fragment.submitEvent(builder.build())
                // After pay_clicked is submitted, HomeActivity opens on the UNIFIED_WALLET tab
                // with SUPPRESS_ONBOARDING set to true.
                val intent = HomeActivity.createTabIntent(fragment.requireActivity(), null, HomeTab.UNIFIED_WALLET, 0)
                intent.putExtra("SUPPRESS_ONBOARDING", true)
                fragment.startActivity(intent)
            }
        }
    }
}
