/*
 * View model that holds, for its own lifetime, the value observePartResult returns for
 * "CONFIGURATION".
 */
package app.map.overlay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.extension.observePartResult

class ConfigurationViewModel(application: Application) :
    AndroidViewModel(application) {
    val configuration = observePartResult("CONFIGURATION")
}
