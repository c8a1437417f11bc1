package purchasemodel

import androidx.lifecycle.ViewModel
import app.dispatch3.MicroMobilityPurchaseIntentResponse
import com.cytadex.CytadexFragment
import com.cytadex.commons.utils.ApplicationBugException
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The purchase screen's model: turns the server's answer to the purchase intent into the first
 * purchase step to show.
 */
class MicroMobilityPurchaseViewModel : ViewModel() {

    /**
     * The answer's first step is the fragment to show. The protocol gives the answer no steps and the
     * step screens (filter, QR code, confirmation) are not in the build, so there is none: the load
     * fails and the screen shows the error.
     */
    fun load(response: MicroMobilityPurchaseIntentResponse): Task<CytadexFragment<*>> =
        Tasks.forException<CytadexFragment<*>>(ApplicationBugException("No micro-mobility purchase step in the answer to show"))
}
