package wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytadex.payment.wallet.WalletCategory
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The user's wallet, one for the app: the items of each [WalletCategory], kept from their last load
 * until a forced refresh, and an update broadcast per category. The first commit holds no source of
 * wallet items (the tickets manager's ticket requests wait for the ticket model), so a load finds none.
 */
class WalletManager private constructor() {

    private val items = HashMap<WalletCategory, List<WalletItem>>()

    /** The items of [category]: the last loaded ones, or loaded again when there are none or [forceRefresh]. */
    @Synchronized
    fun getWalletItems(category: WalletCategory, forceRefresh: Boolean): Task<List<WalletItem>> {
        val cached = items[category]
        if (cached != null && !forceRefresh) return Tasks.forResult(cached)
        val loaded = emptyList<WalletItem>()
        items[category] = loaded
        return Tasks.forResult(loaded)
    }

    companion object {
        private val instance = WalletManager()

        @JvmStatic
        fun getInstance(): WalletManager = instance

        @JvmStatic
        fun registerWalletUpdatesReceiver(context: Context, receiver: BroadcastReceiver, category: WalletCategory) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(updateAction(category)))
        }

        private fun updateAction(category: WalletCategory) = "com.cytadex.wallet.action.updated." + category.analyticsType
    }
}
