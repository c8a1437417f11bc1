/*
 * Exposes payment-account contacts, keyed by a payment context string, to the UI as LiveData,
 * backed by a shared repository whose per-context state does the fetch, add, remove and resend
 * work. update() writes each fetch result into a per-context MutableLiveData, and getContacts()
 * wraps that holder in a MediatorLiveData that passes on only successful contact lists. A
 * broadcast receiver registered at construction re-runs update() for every context that has a
 * holder, and onCleared() unregisters it. Add, remove and resend report through a result LiveData,
 * which the caller may supply or take from the return value.
 */
package com.cytadex.payment.contacts

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.Result
import kotlinx.coroutines.launch
import app.livedata.LiveDataResult
import c10.PaymentAccountManager
import app.focus.ContactPersonalInfo
import app.focus.PaymentAccountContact

class PaymentAccountContactsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = PaymentAccountContactsRepository.getInstance(application)

    // Refreshes every payment context already loaded when the payment account changes.
    private val paymentAccountUpdatesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            contactsByContext.keys.forEach { update(it) }
        }
    }

    /**
     * Shared by update(), getContacts() and the receiver; all three reach a context's holder
     * through this one map, so each context has a single holder.
     */
    private val contactsByContext = mutableMapOf<String, MutableLiveData<ContactsResult>>()

    private val contactListsByContext = mutableMapOf<String, LiveData<List<PaymentAccountContact>>>()

    /**
     * Runs after both maps are initialised, because property initialisers and init blocks execute
     * in declaration order, so the receiver never sees an uninitialised map.
     */
    init {
        PaymentAccountManager.registerReceiver(application, paymentAccountUpdatesReceiver)
    }

    fun update(paymentContext: String) {
        viewModelScope.launch {
            val state = repository.getState(paymentContext)
            val result = state.fetchContacts(getApplication<Application>())
            // A context gets its holder once its first fetch finishes or it is first observed, so the
            // receiver refreshes only those contexts.
            val liveData = contactsByContext.getOrPut(paymentContext) { MutableLiveData() }
            // viewModelScope runs on the main dispatcher, which is why setValue is allowed here.
            liveData.value = result
        }
    }

    fun addContact(paymentContext: String, personalInfo: ContactPersonalInfo, addResultLiveData: LiveDataResult<Result<Unit>> = LiveDataResult()): LiveData<Result<Unit>> {
        viewModelScope.launch {
            val state = repository.getState(paymentContext)
            val result = state.add(getApplication<Application>(), personalInfo)
            // Any result that is not an ErrorResult counts as success; an ErrorResult with a null
            // exception becomes an IllegalStateException failure.
            val errorResult = result as? ContactsResult.ErrorResult
            val finalResult = when {
                errorResult != null -> Result.failure(errorResult.exception ?: IllegalStateException("No contacts result"))
                else -> Result.success(Unit)
            }

            addResultLiveData.setValue(finalResult)
        }
        // Returned at once, before the coroutine finishes, so observers see the result only once
        // setValue runs.
        return addResultLiveData
    }

    /** The contacts of each successful load of the payment context; one holder per context. */
    fun getContacts(paymentContext: String): LiveData<List<PaymentAccountContact>> =
        contactListsByContext.getOrPut(paymentContext) {
            MediatorLiveData<List<PaymentAccountContact>>().apply {
                // Creating the holder here means the receiver also refreshes contexts that have
                // been observed but never updated; an ErrorResult leaves the previously emitted
                // list unchanged.
                addSource(contactsByContext.getOrPut(paymentContext) { MutableLiveData() }) { result ->
                    if (result is ContactsResult.SuccessResult) value = result.contacts.contacts
                }
            }
        }

    fun removeContact(paymentContext: String, id: String, removeResultLiveData: LiveDataResult<Result<Unit>> = LiveDataResult()): LiveData<Result<Unit>> {
        viewModelScope.launch {
            val state = repository.getState(paymentContext)
            val result = state.remove(getApplication<Application>(), id)
            val errorResult = result as? ContactsResult.ErrorResult
            val finalResult = when {
                errorResult != null -> Result.failure(errorResult.exception ?: IllegalStateException("No contacts result"))
                else -> Result.success(Unit)
            }

            // Follows the same mapping as addContact: only an ErrorResult becomes a failure.
            removeResultLiveData.setValue(finalResult)
        }
        return removeResultLiveData
    }

    fun resendLink(paymentContext: String, id: String, resendResultLiveData: LiveDataResult<Result<Boolean>> = LiveDataResult()): LiveData<Result<Boolean>> {
        viewModelScope.launch {
            // Unlike add and remove, exceptions thrown by getState or resendInvitationLink are
            // caught and delivered as a failure.
            val result = try {
                val state = repository.getState(paymentContext)
                val isSent = state.resendInvitationLink(getApplication<Application>(), id)
                Result.success(isSent)
            } catch (e: Throwable) {
                Result.failure(e)
            }

            resendResultLiveData.setValue(result)
        }
        return resendResultLiveData
    }

    /**
     * Unregistering stops broadcasts from reaching this cleared view model and launching update()
     * on its cancelled scope.
     */
    override fun onCleared() = super.onCleared().also {
        PaymentAccountManager.unregisterReceiver(getApplication<Application>(), paymentAccountUpdatesReceiver)
    }

}
