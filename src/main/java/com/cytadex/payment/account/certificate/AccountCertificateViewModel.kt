/*
 * Removes a payment account certificate on the server and reports whether it worked.
 * removeCertificate starts the work in viewModelScope and returns a LiveDataResult at once, and
 * sendRemovalRequest's Result becomes the boolean that callers observe.
 */
package com.cytadex.payment.account.certificate

import com.sanjuan.redtulum.R
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.commons.request.executeRequest
import com.cytadex.extension.getRequestContext
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountCertificateRemoveRequest
import kotlinx.coroutines.launch
import app.livedata.LiveDataResult

class AccountCertificateViewModel(application: Application) : AndroidViewModel(application) {
    fun removeCertificate(certificateId: String): LiveDataResult<Boolean> {
        val resultLiveData = LiveDataResult<Boolean>()
        // The coroutine lives in viewModelScope, so if the ViewModel is cleared before the request
        // finishes, the LiveData never gets a value.
        viewModelScope.launch {
            val result = sendRemovalRequest(certificateId)
            resultLiveData.setValue(result.isSuccess)
        }
        return resultLiveData
    }

    suspend fun sendRemovalRequest(certificateId: String): Result<Unit> {
        // runCatching turns any exception from building or running the request into a failed
        // Result, so callers receive false instead of a crash.
        return runCatching {
            val requestContext = getApplication<Application>().getRequestContext()
            val paymentAccountCertificateRemoveRequest = RemoveCertificateRequest(
                requestContext,
                R.string.server_path_app_server_secured_url,
                R.string.api_path_account_remove_certificate,
                true,
                RemoveCertificateResponse::class.java
            ).apply {
                requestBody = MVPaymentAccountCertificateRemoveRequest(certificateId)
            }
            paymentAccountCertificateRemoveRequest.executeRequest()
            Unit
        }
    }
}
