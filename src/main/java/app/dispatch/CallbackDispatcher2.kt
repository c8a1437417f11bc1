/*
 * Receives Play Services task, listener, component and future callbacks through a single
 * dispatcher object that carries an integer `kind` plus two untyped slots, `target` and `extra`.
 * Each callback method casts those slots to the types it expects, so a caller must pair the slots
 * with the callback that will fire, or the cast throws. Some methods build a value from the slots
 * (credentials, ticket ids, follow-up tasks). Others forward to methods on `target`. Where
 * `convert`, `onFailure` and `onSuccess` each serve several uses, `kind` picks the branch, and any
 * unlisted value falls through to `else`.
 */
package app.dispatch

import com.sanjuan.redtulum.R
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.analytics.ItemIdHolder
import auth.ContextSigner
import auth.Credentials
import components.ComponentContainer
import components.ComponentRegistrar2
import download.DownloadCoordinator
import drawable.DrawableLoader
import models.ModelFileHolder
import app.payment.token.UpdatePaymentAccountSettingsRequest
import app.talritix.PurchaseCallable
import purchase.PurchaseStepHandler
import stationselection.StationSelectionFragment
import app.registration.PaymentRegistrationInputFragment
import app.request.ErrorDialogs
import app.resources.RequestDispatcher
import search.LocationSearchView
import station.StationResults
import text.StringBuilderUtils
import ui.EmptyStateItem
import collections.CollectionUtils
import util.ComponentsSource
import logging.Logger
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.belsavik.justride.sdk.models.wallet.TicketSummary
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.app.reports.service.ReportBarView
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.settings.PaymentAccountSettingsActivity
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions
import com.cytadex.request.RequestContext
import com.cytadex.request.RequestOptions
import com.cytadex.search.SearchLocationActivity
import com.cytadex.ticketing.purchase.PurchaseStepResult
import com.cytadex.ticketing.purchase.station.PurchaseStationSelectionStep
import com.cytadex.ticketing.ticket.TicketId
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import listeners.CallbackDispatcher

/** Shared callback implementation; [kind] selects the behavior where several callbacks share a method. */
class CallbackDispatcher2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) :
    OnSuccessListener<Any>,
    ComponentsSource,
    CallbackToFutureAdapter.Resolver<Any>,
    OnFailureListener,
    ReportBarView.ReportBarListener,
    DownloadCoordinator.DownloadListener,
    ComponentRegistrar2,
    SuccessContinuation<Any, Any>,
    Continuation<Any, Any> {

    /**
     * Both values are assigned before the final call, so that call reads the new file and holder;
     * a null in the last field skips it.
     */
    override fun onModelFileReady(file: File) {
        val slave = target as ModelManager.a_2
        slave.g = extra as ModelFileHolder
        slave.f = file
        slave.h?.run()
    }

    /**
     * The Context is looked up in the container only when this runs, and the signer built from it
     * is paired with the session token held in `target`.
     */
    override fun createWithContext(container: ComponentContainer): Any {
        val sessionToken = target as String
        val signerFactory = extra as ContextSigner.SignerFactory
        val contextSigner = signerFactory.create(container.get(Context::class.java))
        return Credentials(sessionToken, contextSigner)
    }

    override fun convert(element: Any): Any {
        // Outside kind 1 this chains two converters: `extra` converts first and `target` converts
        // its output, so swapping them reverses the order.
        return when (kind) {
            1 -> {
                val id = target as String
                val extras = extra as Map<String, String>
                val ticketSummary = element as TicketSummary
                TicketId(R.id.DEFAULT, id, ticketSummary.ticketId, extras)
            }
            else -> (target as ComponentsSource).convert((extra as ComponentsSource).convert(element))
        }
    }

    /**
     * The completer is published through the shared reference so code outside the resolver can
     * finish the future later. The returned string serves as the future's debug tag, for example
     * tag "sync" gives "sync-status".
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        val completerHolder = target as AtomicReference<CallbackToFutureAdapter.Completer<Any>>
        val tag = extra as String
        completerHolder.set(completer)
        return "$tag-status"
    }

    /**
     * Kind 4 logs the failing item id and shows a long toast, and kind 10 passes the error to the
     * fragment along with its instructions. Every other kind resets the search view to the query
     * in `extra`, which may be null.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            4 -> with(target as SearchLocationActivity) {
                Logger.e(logTag(), e, "Failed to fetch item id: %s", (extra as ItemIdHolder).id)
                Toast.makeText(this, R.string.response_read_error_message, Toast.LENGTH_LONG).show()
            }
            10 -> {
                (target as PaymentRegistrationInputFragment).reportStepError(e, extra as InputFieldsInstructions)
            }
            else -> {
                (target as LocationSearchView).applyQuery(extra as String?, null)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> with (target as PaymentAccountSettingsActivity) {
                // Null means the consent toggle was not given, so only a missing account or an
                // actual consent change leads past the saved-message path.
                val newMarketingConsent = extra as Boolean?
                val requestType = result as PaymentAccount?
                if (requestType == null) {
                    hideProgress()
                    val errorDialog = ErrorDialogs.create(this, null, null)
                    showDialog(errorDialog)
                } else {
                    val oldSettings = requestType.paymentAccountSettings
                    // The update is sent only when the requested consent differs from the stored
                    // one; progress is not hidden on this path.
                    if (newMarketingConsent != null && newMarketingConsent != oldSettings.marketingConsent) {
                        val newConsentRequest = UpdatePaymentAccountSettingsRequest(
                            requestContext.session, newMarketingConsent
                        )
                        // Request key: the request class name, "_" and the request's type.
                        val keyBuilder = StringBuilder()
                        StringBuilderUtils.appendClassName(UpdatePaymentAccountSettingsRequest::class.java, keyBuilder, "_")
                        val requestKey = keyBuilder.append(newConsentRequest.type).toString()
                        val requestOptions = RequestOptions()
                        requestOptions.forceRefresh = true
                        sendRequest(requestKey, newConsentRequest, requestOptions, requestListener)
                    } else {
                        // Nothing changed on the server side, so the save is reported as done
                        // right away.
                        hideProgress()
                        Toast.makeText(this, R.string.settings_account_settings_saved_message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> {
                (target as LocationSettingsFixer).fix(extra as CytadexBaseComponentActivity, result as LocationPermissionHelper.Result)
            }
            else -> with(target as StationSelectionFragment) {
                val query = extra as String
                val stations = result as List<StationResults.StationGroup>?
                val adapter = adapter
                Logger.d("PurchaseStationSelectionStepFragment", "onTextQueryResult: query=%s", query)
                val step = step as PurchaseStationSelectionStep
                val attributes = Collections.singletonMap(AnalyticsAttributeKey.SELECTED_TYPE, step.type)
                // The count sums stations across groups, for example groups of 3 and 2 give 5, and
                // a null list logs 0.
                var results = 0
                if (stations != null) {
                    for (group in stations) results += group.stations.size
                }
                analytics.logResults(results, query, attributes)
                // With no results the list adapter is replaced by a single empty-state adapter, so
                // it must be put back when results arrive.
                if (CollectionUtils.isEmpty(stations)) {
                    emptyView.visibility = View.INVISIBLE
                    val context = recyclerView.context
                    val emptyMessageRes = R.string.purchase_ticket_selection_station_search_empty_message
                    val emptyStateAdapter = EmptyStateItem(
                        DrawableLoader.load(context, R.attr.img_empty_state_search_location),
                        null,
                        if (emptyMessageRes == 0) null else context.getText(emptyMessageRes)
                    )
                    recyclerView.adapter = emptyStateAdapter
                } else {
                    adapter.setResults(stations)
                    // The results adapter is reattached only after an empty state replaced it, so
                    // repeated queries with results just refresh its data.
                    if (recyclerView.adapter != adapter) {
                        emptyView.visibility = View.VISIBLE
                        recyclerView.adapter = adapter
                    }
                }
            }
        }
    }

    /**
     * The purchase callable runs on the IO executor via `Tasks.call`, whose task completes with
     * the callable's value or fails with its exception.
     */
    override fun then(result: Any?): Task<Any> {
        val handler = target as PurchaseStepHandler
        val stepResult = extra as PurchaseStepResult
        val requestContext = result as RequestContext
        return Tasks.call(CytadexExecutors.IO, PurchaseCallable(requestContext, handler, stepResult))
    }

    override fun then(task: Task<Any>): Any {
        val dispatcher = target as RequestDispatcher
        val ticketId = extra as TicketId
        // A successful task is returned unchanged as this continuation's value, so no dispatch
        // happens.
        if (task.isSuccessful) {
            return task
        }
        // After a failure a fresh dispatch is started, and its success continues on the
        // computation executor with kind 11 for the same ticket id.
        val ticketTask = dispatcher.dispatch()
        return ticketTask.onSuccessTask(CytadexExecutors.COMPUTATION, CallbackDispatcher(ticketId, 11))
    }

}
