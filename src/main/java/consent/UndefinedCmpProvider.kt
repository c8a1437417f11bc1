package consent

import android.app.Activity
import android.os.ConditionVariable
import androidx.fragment.app.Fragment
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.cmp.CmpConsentAction
import com.cytadex.app.cmp.CmpLauncher
import com.cytadex.app.cmp.CmpProviderType
import config.AppConfiguration

/** The launcher while no consent provider is set: no consent is asked and no settings are shown. */
class UndefinedCmpProvider(app: CytadexAppApplication, type: CmpProviderType, initialized: ConditionVariable, forceConsent: Boolean?) :
    CmpLauncher(app, type, initialized, forceConsent) {
    override suspend fun loadLauncher(activity: Activity): CmpConsentAction<*>? = null

    override fun isRequired(): Boolean = false

    override fun createFragment(configuration: AppConfiguration): Fragment? = null
}
