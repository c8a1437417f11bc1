/*
 * Loads one month of payment transactions and publishes them as a Resource through
 * transactionsResult. Changing selectedMonth, which is kept in the saved state under "month" and
 * defaults to the construction time, triggers loadTransactions with the cache allowed. Without a
 * payment account an empty list is published. Otherwise a non-empty cached list for that month is
 * reused, or a request runs on the IO executor, is mapped on the computation executor, stored in
 * monthCache and delivered by ResourceCompleteListener. The saved state must already hold
 * "transactionsDomain", because its servicePath chooses the endpoint.
 */
package app.payment.history

import com.sanjuan.redtulum.R
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.payment.token.TransactionsResponse
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.common.cache.LruCache
import collections.CollectionUtils
import com.cytadex.extension.ActivityExtensions
import util.LocationPair
import util.Preconditions2
import util.Resource
import c10.PaymentAccountManager
import com.cytadex.payment.history.Transaction
import com.cytadex.payment.protocol.TransactionsRequest
import com.tranzmate.cytadex.protocol.ticketingV2.MVDateFilterTransactions
import com.tranzmate.cytadex.protocol.ticketingV2.MVTransactionsRequest
import java.util.Calendar
import java.util.Collections

class TransactionsMonthViewModel(application: Application, savedState: SavedStateHandle) :
    AndroidViewModel(application) {

    /**
     * Captured once at construction, so the default month does not move forward while the view
     * model lives.
     */
    val now: Calendar = Calendar.getInstance()
    /**
     * Keys are "<zero-based month>_<year>", as built in loadTransactions; the constructor argument
     * is 5.
     */
    val monthCache = LruCache<String, List<Transaction>>(5)

    val savedStateHandle: SavedStateHandle

    /**
     * Property initializers and init blocks run in source order, so savedStateHandle must be
     * assigned here, before selectedMonth reads it.
     */
    init {
        Preconditions2.checkNotNull(savedState, "savedState")
        savedStateHandle = savedState
    }

    val selectedMonth: MutableLiveData<Calendar> =
        savedStateHandle.getLiveData("month", now)

    val transactionsResult: MediatorLiveData<Resource<LocationPair<Calendar, List<Transaction>>>> =
        MediatorLiveData<Resource<LocationPair<Calendar, List<Transaction>>>>().also {
            // MediatorLiveData only observes its sources while it has active observers, so this
            // does not load during construction, before domain is assigned below.
            it.addSource(selectedMonth) { calendar -> loadTransactions(calendar, true) }
        }

    val domain: TransactionsRequest.TransactionsDomain

    init {
        val savedDomain = savedStateHandle.get<TransactionsRequest.TransactionsDomain>("transactionsDomain")
        Preconditions2.checkNotNull(savedDomain)
        domain = savedDomain!!
    }

    fun loadTransactions(
        calendar: Calendar,
        useCache: Boolean
    ) {
        if (!PaymentAccountManager.getInstance().hasPaymentAccount()) {
            transactionsResult.value =
                Resource(LocationPair<Calendar, List<Transaction>>(calendar, Collections.emptyList()))
            return
        }

        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives month 2 and a key of "2_<year>".
        val monthAndYear = "${month}_$year"
        val cacheData = if (useCache) monthCache.cache.get(monthAndYear) else null
        // An empty cached list counts as a miss, so empty months are fetched again; with useCache
        // false, cacheData is null and a fetch always follows.
        if (!CollectionUtils.isEmpty(cacheData)) {
            transactionsResult.value =
                Resource(LocationPair<Calendar, List<Transaction>>(calendar, cacheData!!))
            return
        }

        Tasks.call(
            CytadexExecutors.IO,
            TransactionsRequest(
                ActivityExtensions.getRequestContext(getApplication()),
                R.string.server_path_app_server_secured_url,
                domain.servicePath,
                true,
                TransactionsResponse::class.java
            ).also {
                it.requestBody = MVTransactionsRequest(
                    MVDateFilterTransactions(
                        month.inc(),
                        year
                    )
                )
            }).onSuccessTask(CytadexExecutors.COMPUTATION) {
            Tasks.forResult(LocationPair<Calendar, List<Transaction>>(calendar, it as List<Transaction>))
        }.addOnSuccessListener {
            // Only successful results are cached; failures reach transactionsResult without
            // touching monthCache.
            monthCache.put(monthAndYear, it.second)
        }.addOnCompleteListener(ResourceCompleteListener(transactionsResult))
    }
}
