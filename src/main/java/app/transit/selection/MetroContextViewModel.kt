/*
 * A view model that exposes the METRO_CONTEXT result from observePartResult as metroContext for
 * the selection dialog.
 */
package app.transit.selection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.extension.observePartResult

class MetroContextViewModel(application: Application) : AndroidViewModel(application) {
    val metroContext = observePartResult("METRO_CONTEXT")
}
