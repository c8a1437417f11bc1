/*
 * Checks the phone code verification request against a secured local server. The server's handler
 * reads the sent thrift body into sent and answers with a fixed reply. The payment context and
 * code must reach the body. The reply's exists flag, account id and migrated flag must map onto a
 * PHONE, REGULAR account.
 */
package app.payment.token

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.readThrift
import com.cytadex.payment.registration.AccountAuthType
import com.cytadex.payment.registration.AccountType
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withSecuredServer
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationVerificationRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationVerificationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class VerifyPhoneCodeRequestTest {

    @Test
    fun aVerifiedCodeConnectsAPhoneAccountWithNoMissingStepsWhenTheServerSendsNone() {
        val sent = MVPaymentRegistrationVerificationRequest()
        // The reply sets no missing steps and no auth info, which the two null checks at the end
        // rely on.
        val reply = MVPaymentRegistrationVerificationResponse().setIsAccountExist(true).setAccountId("acc-7").setIsMigratedUser(false)
        // withSecuredServer returns the block's result, so response is what execute() parsed from
        // the reply.
        val response = withSecuredServer({ exchange -> exchange.readThrift(sent); exchange.replyThrift(reply) }) { context ->
            VerifyPhoneCodeRequest(RequestContext(context, null, null), "wallet", "1234", false).execute()
        }
        assertEquals("wallet", sent.paymentContext)
        assertEquals("1234", sent.code)
        assertTrue(response.accountExists)
        val account = response.account
        assertEquals(AccountAuthType.PHONE, account.authType)
        assertEquals(AccountType.REGULAR, account.accountType)
        assertEquals("acc-7", account.accountId)
        assertFalse(account.migratedUser)
        assertNull(account.instructions)
        assertNull(account.authInfo)
    }
}
