/*
 * Handles the contacts of one payment account, identified by the paymentContext string given at
 * construction. Each operation takes a RequestContext from the Android Context, builds a server
 * request, runs it inside runCatching, and maps the outcome to a ContactsResult; a thrown
 * exception becomes an ErrorResult. Every SuccessResult from fetch, add or remove is stored in
 * pendingContacts. While that store holds a value, fetchContacts answers from it without
 * contacting the server. Resending an invitation link skips the store and reports only a Boolean.
 */
package com.cytadex.payment.contacts

import com.sanjuan.redtulum.R
import android.app.Application
import android.content.Context
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.executeRequest
import com.cytadex.extension.getRequestContext
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountGetContactsRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountRemoveContactRequest
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.MVPaymentAccountResendLinkRequest
import app.focus.ContactPersonalInfo
import payment.contacts.AddContactRequest
import payment.contacts.GetContactsRequest
import payment.contacts.GetContactsResponseHandler
import payment.contacts.RemoveContactRequest
import payment.contacts.RemoveContactResponseHandler
import payment.contacts.ResendLinkRequest
import payment.contacts.ContactsResult as ResendLinkResponseHandler
import logging.Logger
import java.util.concurrent.atomic.AtomicReference

class PaymentContextContactsRepository(
    private val paymentContext: String
) {
    /**
     * Null means nothing is cached, so the next fetch goes to the server. AtomicReference keeps
     * reads and writes consistent when coroutines run on different threads. Internal visibility
     * lets other code in the module reset it.
     */
    internal val pendingContacts = AtomicReference<ContactsResult.SuccessResult?>(null)

    /**
     * The contacts last loaded while the account is unchanged, else the server's answer; a failure
     * comes back as an ErrorResult.
     */
    suspend fun fetchContacts(context: Context): ContactsResult =
        pendingContacts.get() ?: sendGetContactsRequest(context).toContactsResult()

    suspend fun add(context: Context, personalInfo: ContactPersonalInfo): ContactsResult =
        sendAddContactRequest(context, personalInfo).toContactsResult()

    suspend fun remove(context: Context, id: String): ContactsResult =
        sendRemoveContactRequest(context, id).toContactsResult()

    /** A loaded contact list is kept until the next account broadcast clears it. */
    private fun Result<ContactsResult>.toContactsResult(): ContactsResult =
        getOrElse { ContactsResult.ErrorResult(it) }.also {
            // Only successes are stored, so an ErrorResult or MissingAccountResult never stops a
            // later fetch from retrying. Add and remove also replace the stored value with
            // whatever list the server returned.
            if (it is ContactsResult.SuccessResult) pendingContacts.set(it)
        }

    suspend fun sendAddContactRequest(
        context: Context,
        contactPersonalInfo: ContactPersonalInfo
    ) = kotlin.runCatching {

        val requestContext = context.getRequestContext()

        val cytadexRequest = AddContactRequest(requestContext, paymentContext, contactPersonalInfo)

        // Exceptions from executeRequest or getRequestContext are caught by runCatching and end up
        // as a failed Result.
        val result = cytadexRequest.executeRequest().result

        ContactsResult.SuccessResult(result)
    }

    suspend fun sendGetContactsRequest(context: Context) = kotlin.runCatching {
        val requestContext = context.getRequestContext()
        val request = createGetContactRequest(requestContext)
        executeGetContactsRequest(request)
    }

    suspend fun sendRemoveContactRequest(context: Context, id: String) = kotlin.runCatching {
        val requestContext = context.getRequestContext()
        val request = createDeleteContactsRequest(requestContext, id)
        executeDeleteContactsRequest(request)
    }

    private suspend fun executeDeleteContactsRequest(request: RemoveContactRequest) =
        ContactsResult.SuccessResult(request.executeRequest().result)

    private fun createDeleteContactsRequest(
        requestContext: RequestContext,
        id: String
    ) = RemoveContactRequest(
        requestContext,
        R.string.server_path_app_server_secured_url,
        R.string.api_path_account_contacts_remove,
        true,
        RemoveContactResponseHandler::class.java
    ).apply {
        // The body carries both the account (paymentContext) and the contact id. The string
        // resources above only pick the server URL and path.
        requestBody = MVPaymentAccountRemoveContactRequest(paymentContext, id)
    }

    /**
     * Contacts take precedence over registrationInstructions. If the response has neither, an
     * ErrorResult is returned inside a successful Result, so toContactsResult passes it on without
     * caching it.
     */
    private suspend fun executeGetContactsRequest(request: GetContactsRequest) =
        request.executeRequest().let { response ->
            response.contacts?.let { ContactsResult.SuccessResult(it) }
                ?: response.registrationInstructions?.let {
                    ContactsResult.MissingAccountResult(
                        it
                    )
                }
                ?: ContactsResult.ErrorResult(BadResponseException("Contact or Instruction must be set!"))
        }

    private fun createGetContactRequest(requestContext: RequestContext) =
        GetContactsRequest(
            requestContext,
            R.string.server_path_app_server_secured_url,
            R.string.api_path_account_contacts,
            true,
            GetContactsResponseHandler::class.java
        ).apply {
            // The body names only the account; this request has no contact-specific field.
            requestBody = MVPaymentAccountGetContactsRequest(paymentContext)
        }

    // region Resend Link
    suspend fun resendInvitationLink(application: Application, id: String) =
        Logger.debug(
            "PaymentContextContactsRepository",
            "resendInvitationLink[$paymentContext]: id=$id"
        ).let {
            // True whenever the request finished without throwing.
            sendResendLinkRequest(application, id).isSuccess
        }

    /**
     * Yields the raw response wrapped in a Result, and resendInvitationLink keeps only isSuccess.
     * The response content itself is never inspected.
     */
    private suspend fun sendResendLinkRequest(context: Context, id: String) = kotlin.runCatching {
        val requestContext = context.getRequestContext()
        val request = createResendLinkRequest(requestContext, id)
        request.executeRequest()
    }

    private fun createResendLinkRequest(
        requestContext: RequestContext,
        id: String
    ) = ResendLinkRequest(
        requestContext,
        R.string.server_path_app_server_secured_url,
        R.string.api_path_account_contacts_resend_link,
        true,
        ResendLinkResponseHandler::class.java
    ).apply {
        // As with removal, the body carries the account and the id of the contact whose link is
        // resent.
        requestBody = MVPaymentAccountResendLinkRequest(paymentContext, id)
    }

}
