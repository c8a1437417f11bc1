/*
 * Binds b_2's type arguments, among them SavePasswordRequest and CreateCredentialException, and
 * keeps a result-code constant of zero.
 */
package app.credentials

import androidx.credentials.exceptions.CreateCredentialException
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import o3.b_2

public class SavePasswordCredentialHandler : b_2<Any, SavePasswordRequest, Unit, Any, CreateCredentialException>() {

    companion object {
        const val RESULT_OK_CODE = 0
    }
}
