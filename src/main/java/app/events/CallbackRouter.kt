/*
 * Routes many asynchronous and UI callbacks through one class. Each instance carries a target and
 * an argument captured when the callback was registered, and the interface method that fires
 * decides how they are cast. For onSuccess, onComplete and attachCompleter the integer type also
 * picks the branch, with an else branch catching every code not listed; the other callbacks ignore
 * type. Each branch casts target and argument to the exact types it expects, so a type code paired
 * with the wrong objects at construction fails with a ClassCastException only when the callback
 * runs. The three constructor values are read-only, so the router itself holds no mutable state.
 */
package app.events

import com.sanjuan.redtulum.R
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.camera.view.e_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import accessibility.AccessibilityHelper

import actions.ActionFragment
import actions.ActionTextWatcher

import camera.CameraExecutors
import camera.CameraLogger

import cart.CartResponse

import checkout.CheckoutCartViewModel

import checkoutinput.CheckoutInputViewModel

import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.itinerary.external.ExternalItineraryActivity
import com.cytadex.commons.geo.BoxE6
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.commons.utils.UiUtils
import com.cytadex.commons.view.CountDownView
import com.cytadex.micromobility.MicroMobilityIntegrationItem
import com.cytadex.micromobility.integration.MicroMobilityIntegrationView
import com.cytadex.micromobility.ride.MicroMobilityRide
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PersonalDetails
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.personalinfo.PaymentAccountPersonalInfoFragment
import com.cytadex.payment.registration.RegistrationInfo
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions
import com.cytadex.search.SearchManager
import com.cytadex.ticketing.activation.ActivationHandler
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.ticketing.purchase.cart.CartInfo
import com.cytadex.ticketing.purchase.extrainfo.split.PurchaseSplitActivity
import com.cytadex.ticketing.purchase.station.PurchaseStationSelectionStep
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketId
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel
import com.cytadex.util.CurrencyAmount
import com.cytadex.view.cc.CreditCardInfo

import commons.Executable
import util.ObjectEquality
import util.Preconditions2
import commons.Resource
import com.cytadex.commons.utils.StringUtils2

import app.request.ErrorDialogs

import formatting.NameFormatter

import app.filelog.AppLogger

import mapview.FitBoundsTask
import mapview.MapBoundsController


import registration.InputFieldsStepFragment

import results.ResultLiveData

import splitpayment.CreditCardFormFragment
import splitpayment.SplitAmountFragment

import stations.PurchaseStationSelectionStepFragment

import stationsearch.UntaggedStopsTextQueryEventLogger

import ticketactivation.ActivationRequest

import app.resources.AnimRes
import app.resources.RequestDispatcher

import ticketvalidation.ActivationResult

import tracking.TrackingEvent

import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback implementation; [type] selects which handler the callback performs
 * on [target] and [argument].
 */
class CallbackRouter(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : OnSuccessListener<Any?>, OnApplyWindowInsetsListener, CountDownView.OnFinishListener,
    CallbackToFutureAdapter.Resolver<Any?>, OnCompleteListener<Any?>, Executable<Any?>, OnFailureListener,
    PopupMenu.OnMenuItemClickListener {

    /**
     * Runs when the receipt countdown ends. It stops the countdown view first, then asks the view
     * model to refresh the receipt for the ticket held in the scan-to-validate state, passing
     * false as the second argument.
     */
    override fun onFinish() {
        val fragment = target as WeTechTicketReceiptFragment
        val state = argument as WeTechTicketReceiptViewModel.ReceiptState.ScanToValidate
        val countDownView: CountDownView = fragment.countDownView
        countDownView.stop()
        fragment.viewModel.refreshTicketReceipt(state.ticketId, false)
    }

    /**
     * Type 4 stores the completer in the supplied AtomicReference, so whoever holds that reference
     * can complete the future later. It returns the name with "-Surface" appended as the future's
     * debug tag; for example, "preview" gives "preview-Surface".
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (type) {
            4 -> {
                val completerRef = target as AtomicReference<Any?>
                val name = argument as String
                completerRef.set(completer)
                return name + "-Surface"
            }
            else -> {
                // Any other type passes the surface to provideSurface on h, using the main
                // executor. The future completes with whatever result that callback receives, and
                // the returned string is only a label naming the request and surface.
                val textureView = target as e_2
                val surface = argument as Surface
                CameraLogger.debug("TextureViewImpl")
                textureView.h.provideSurface(surface, CameraExecutors.mainExecutor()) { result -> completer.set(result) }
                return "provideSurface[request=" + textureView.h + " surface=" + surface + "]"
            }
        }
    }

    /**
     * Stores the entered card on the split-purchase activity according to the fragment's tag, then
     * moves the flow on. The parameter o must be that activity. Every path returns true, including
     * a null tag or one not listed.
     */
    override fun invoke(o: Any?): Boolean {
        val fragment: Fragment = target as CreditCardFormFragment
        val card = argument as CreditCardInfo
        val activity = o as PurchaseSplitActivity
        val tag = fragment.tag
        if (tag != null) {
            when (tag) {
                "primary_cc_fragment" -> {
                    activity.primaryCard = card
                    activity.showCardFragment(false, "secondary_cc_fragment", R.string.payment_split_method_2_title,
                            R.string.payment_split_extra_card_subtitle)
                    return true
                }
                "secondary_edit_cc_tag" -> {
                    activity.secondaryCard = card
                    activity.supportFragmentManager.X()
                    return true
                }
                "primary_edit_cc_tag" -> {
                    activity.primaryCard = card
                    activity.supportFragmentManager.X()
                    return true
                }
                "secondary_cc_fragment" -> {
                    // Finishing the second card moves on to the amount split screen.
                    activity.secondaryCard = card
                    val supportFragmentManager: FragmentManager = activity.supportFragmentManager
                    // Y is called with the id from J(0) and false only when K() returns more than
                    // zero.
                    if (supportFragmentManager.K() > 0) {
                        supportFragmentManager.Y(supportFragmentManager.J(0).id, false)
                    }
                    val totalPrice: CurrencyAmount? = activity.totalPrice
                    val bundle = Bundle()
                    // totalPrice must already be set at this point. checkNotNull enforces that
                    // before the value is parcelled into the new SplitAmountFragment's arguments.
                    Preconditions2.checkNotNull(totalPrice, "totalPrice")
                    bundle.putParcelable("totalPrice", totalPrice)
                    val splitFragment: Fragment = SplitAmountFragment()
                    splitFragment.arguments = bundle
                    val transaction = supportFragmentManager.beginTransaction()
                    // The four slide animations cover enter, exit and the two pop directions, so
                    // going back plays the reverse slide.
                    transaction.setCustomAnimations(AnimRes.slide_fragment_enter, AnimRes.slide_fragment_exit,
                            AnimRes.slide_fragment_pop_enter, AnimRes.slide_fragment_pop_exit)
                    // replace swaps whatever sits in split_content for the split fragment under
                    // the tag "split_amount". commit only schedules the transaction; it does not
                    // run it immediately.
                    transaction.replace(R.id.split_content, splitFragment, "split_amount")
                    transaction.commit()
                    return true
                }
            }
        }
        return true
    }

    /**
     * Delegates inset handling to the static helper on the in-app message wrapper. It passes the
     * wrapper, the captured view, the view the insets arrived on and the insets, then returns
     * whatever insets that helper yields.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return DefaultInAppMessageViewWrapper.m(target as DefaultInAppMessageViewWrapper, argument as View, view, insets)
    }

    override fun onComplete(task: Task<Any?>) {
        when (type) {
            // Type 6 applies a finished cart request to the checkout view models and reports
            // through resultData. Success posts a Resource wrapping null; failure posts one
            // wrapping task.exception.
            6 -> {
                val viewModel = target as CheckoutCartViewModel
                val resultData = argument as ResultLiveData
                if (task.isSuccessful) {
                    val result = task.result as CartResponse
                    val cartInfo: CartInfo = result.cartInfo
                    val checkoutId: String? = result.checkoutId
                    val inputViewModel: CheckoutInputViewModel? = viewModel.inputViewModel
                    if (inputViewModel != null) {
                        // totalPrice is set before cartInfo, so its observers already hold the new
                        // total when observers of cartInfo run.
                        inputViewModel.totalPrice.setValue(cartInfo.totalPrice)
                    }
                    viewModel.cartInfo.setValue(cartInfo)
                    val inputViewModel2: CheckoutInputViewModel? = viewModel.inputViewModel
                    if (inputViewModel2 != null) {
                        inputViewModel2.totalPrice.setValue(cartInfo.totalPrice)
                        // checkoutId is String? and uses postValue, so unlike the setValue calls
                        // above, observers receive it later on the main thread and may receive
                        // null.
                        inputViewModel2.checkoutId.postValue(checkoutId)
                    }
                    resultData.postValue(Resource(null))
                } else {
                    resultData.postValue(Resource(task.exception))
                }
                return
            }
            // Type 8 opens the item for serverId only when the task succeeded with a non-null
            // result. A failure or a null result shows the load error instead. Apart from that
            // check, the result value is not used.
            8 -> {
                val activity = target as ExternalItineraryActivity
                val serverId = argument as ServerId
                if (task.isSuccessful && task.result != null) {
                    CytadexAppApplication.getInstance().openWithServerId(serverId, activity, activity.intent)
                } else {
                    activity.showLoadError()
                }
                return
            }
            else -> {
                // Any other type fills the personal info panel from the loaded payment account.
                val fragment = target as PaymentAccountPersonalInfoFragment
                val nameFormatter = argument as NameFormatter
                var details: PersonalDetails? = null
                // A failed task, a null account or null personal details all fall through to
                // hiding the details view.
                val result: PaymentAccount? = if (task.isSuccessful) task.result as PaymentAccount? else null
                if (result != null) {
                    details = result.personalDetails
                }
                if (details != null) {
                    val email = details.email
                    // The panel is shown if at least one of first name, last name or email is
                    // non-empty. Details with all three empty are hidden, just like missing
                    // details.
                    if (!StringUtils2.isEmpty(details.firstName) || !StringUtils2.isEmpty(details.lastName)
                            || !StringUtils2.isEmpty(email)) {
                        val fullName = PersonalDetails.formatName(nameFormatter, details)
                        UiUtils.setTextOrHide(fragment.nameView, fullName, 4)
                        AccessibilityHelper.setContentDescription(fragment.nameView,
                                fragment.resources.getString(R.string.voiceover_user_name), fullName)
                        // An empty email shows the placeholder string instead of a blank field.
                        fragment.emailView.setText(if (StringUtils2.isEmpty(email))
                            fragment.emailView.context.getString(R.string.payment_my_account_empty_email) else email)
                        // 0 is View.VISIBLE, and returning here skips the hide step below.
                        fragment.detailsView.setVisibility(0)
                        return
                    }
                }
                // 8 is View.GONE, so the panel takes no layout space when there is nothing to
                // show.
                fragment.detailsView.setVisibility(8)
                return
            }
        }
    }

    /**
     * Handles a failed station text query. It logs the error with the query, tags the event
     * logger, hides the progress view and puts an error adapter into the list.
     */
    override fun onFailure(e: Exception) {
        val fragment = target as PurchaseStationSelectionStepFragment
        val query = argument as String
        AppLogger.error("PurchaseStationSelectionStepFragment", e, "onTextQueryErrorResult: query=%s", query)
        val step: PurchaseStationSelectionStep = fragment.step
        val attributes = Collections.singletonMap(AnalyticsAttributeKey.TYPE, step.analyticsType)
        val eventLogger: UntaggedStopsTextQueryEventLogger = fragment.queryEventLogger
        // The logger is updated only while it still holds this same query, so a failure for an
        // older query cannot overwrite the status of a newer one. When it matches, the logger
        // records status -2 and the step's analytics type.
        if (ObjectEquality.areEqual(eventLogger.query, query)) {
            eventLogger.status = -2
            eventLogger.attributes = attributes
        }
        // 4 is View.INVISIBLE, so the progress view keeps its layout space while hidden.
        fragment.progressView.setVisibility(4)
        val recyclerView: RecyclerView = fragment.recyclerView
        // The adapter built from the context and the exception is handed to t0 on the recycler
        // view.
        recyclerView.t0(ErrorDialogs.createErrorAdapter(recyclerView.context, e))
    }

    /**
     * Only the delete item acts; it deletes the card by id through the adapter's fragment.
     * Returning false for every item, delete included, reports the click as not consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val adapter = target as PaymentAccountPaymentMethodsFragment.PaymentMethodsAdapter
        val paymentMethod: PaymentMethod = argument as CreditCardPaymentMethod
        if (item.itemId == R.id.action_delete) {
            PaymentAccountPaymentMethodsFragment.deletePaymentMethod(adapter.fragment, paymentMethod.id)
        }
        return false
    }

    override fun onSuccess(o: Any?) {
        // Each type casts o, the success value, to the result it expects. actionViews starts null
        // and only type 9 may set it.
        var actionViews: ActionFragment.ActionViews? = null
        when (type) {
            0 -> {
                // Type 0 forwards the loaded ride, which may be null, to the integration view's
                // static handler.
                MicroMobilityIntegrationView.onRideLoaded(target as MicroMobilityIntegrationView,
                        argument as MicroMobilityIntegrationItem, o as MicroMobilityRide?)
                return
            }
            5 -> {
                val searchManager = target as SearchManager
                val uuid = argument as UUID
                val searchResult = o as SearchManager.SearchResult?
                searchManager.deliverResult(uuid, searchResult)
                return
            }
            9 -> {
                // Type 9 binds an action fragment to its host's button and progress bar, then
                // shows or hides the action according to o.
                val actionFragment = target as ActionFragment
                val activity: AppCompatActivity = argument as CytadexBaseComponentActivity
                val shown = o as Boolean?
                AppLogger.debug("ActionFragment", "Bind: %s", actionFragment.javaClass.simpleName)
                // Nothing happens once the fragment is no longer bound.
                if (actionFragment.isBound) {
                    // Views are looked up only while actionViews is still null; after that, later
                    // calls reuse them.
                    if (actionFragment.actionViews == null) {
                        val position = actionFragment.requireArguments().getInt("position", -1)
                        // A stored value of -1, the default when no position argument exists, is
                        // reported as a missing createArgs call. Any other value outside 0 to 9
                        // throws ApplicationBugException. A valid position such as 3 selects
                        // BUTTON_IDS[3] and PROGRESS_BAR_IDS[3].
                        if (position == -1) {
                            throw IllegalStateException("Did you use ActionFragment.createArgs(...)?")
                        }
                        if (position < 0 || position >= 10) {
                            throw ApplicationBugException("position must be between 0 - 9")
                        }
                        val buttonId = ActionFragment.BUTTON_IDS[position]
                        val progressBarId = ActionFragment.PROGRESS_BAR_IDS[position]
                        val button: Button? = activity.findViewById(buttonId)
                        val progressBar: ContentLoadingProgressBar? = activity.findViewById(progressBarId)
                        // Both views must exist in the activity. If either is missing, actionViews
                        // stays null, no text watcher is attached and the show path below is
                        // skipped.
                        if (button != null && progressBar != null) {
                            actionViews = ActionFragment.ActionViews(button, progressBar)
                        }
                        actionFragment.actionViews = actionViews
                        if (actionViews != null) {
                            actionViews.button.addTextChangedListener(ActionTextWatcher(actionFragment))
                        }
                        val views = actionFragment.actionViews
                        if (views != null) {
                            actionFragment.setupButton(views.button)
                        }
                    }
                    // Only a true o shows the action. A null or false o, or missing views, takes
                    // the hide path.
                    if (actionFragment.actionViews != null && shown == true) {
                        val cytadexActivity: CytadexBaseComponentActivity? = actionFragment.cytadexActivity
                        if (actionFragment.actionViews != null && cytadexActivity != null && actionFragment.isBound) {
                            // isActionVisible makes onActionShown and onActionHidden fire once per
                            // transition, while updateButton still runs on every shown callback.
                            if (!actionFragment.isActionVisible) {
                                actionFragment.isActionVisible = true
                                actionFragment.onActionShown()
                            }
                            actionFragment.updateButton(actionFragment.actionViews.button)
                        }
                    } else if (actionFragment.isActionVisible) {
                        actionFragment.onActionHidden()
                        actionFragment.isActionVisible = false
                    }
                }
                return
            }
            11 -> {
                (target as InputFieldsStepFragment).showInputFields(argument as InputFieldsInstructions,
                        o as RegistrationInfo?)
                return
            }
            12 -> {
                val dispatcher = target as RequestDispatcher
                val ticketId = argument as TicketId
                val ticket = o as Ticket
                // Type 12 submits a ticket_activation_se tracking event. It carries the provider
                // id as a decimal string (id 42 becomes "42"), the agency name and the ticket
                // name, each paired with its key name.
                val builder = TrackingEvent.Builder("ticket_activation_se")
                builder.put(Integer.toString(ticketId.providerId.id), "provider_id")
                builder.put(ticket.agency.getName(), "agency_name")
                builder.put(ticket.name, "item_name")
                builder.submit(dispatcher.context)
                return
            }
            13 -> {
                // Type 13 acts on an activation result; a null result does nothing. A result with
                // a handler lets that handler act on the requested ticket. Otherwise the
                // validation screen opens for the result's ticket id, and this activity finishes.
                val activity = target as BaseTicketActivationActivity
                val request = argument as ActivationRequest
                val result = o as ActivationResult?
                val ticketId = request.ticketId
                if (result != null) {
                    val handler: ActivationHandler? = result.handler
                    if (handler != null) {
                        // The handler receives the request's ticket id, not the result's, with
                        // null as its third argument.
                        handler.handle(activity, ticketId, null)
                    } else {
                        val validationTicketId: TicketId = result.ticketId
                        activity.startActivity(TicketValidationActivity.createStartIntent(activity,
                                validationTicketId.providerId, validationTicketId.key, validationTicketId))
                        activity.finish()
                    }
                }
                return
            }
            else -> {
                // Any other type fits the map to the bounds, with optional padding. It does this
                // by passing a FitBoundsTask to the map fragment's runWhenReady.
                val controller = target as MapBoundsController
                val bounds = argument as BoxE6
                val padding = o as Rect?
                controller.mapFragment.runWhenReady(FitBoundsTask(controller, bounds, padding))
                return
            }
        }
    }
}
