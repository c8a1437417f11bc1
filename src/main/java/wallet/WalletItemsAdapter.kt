package wallet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.flow.LifecycleAnalyticsFlow
import com.cytadex.design.view.list.ListItemView

/** The rows of a wallet list, one [ListItemView] an item, titled by the item, in the screen's analytics flow. */
class WalletItemsAdapter(
    private val items: List<WalletItem>,
    @Suppress("unused") private val analyticsRecorder: LifecycleAnalyticsFlow,
) : RecyclerView.Adapter<WalletItemsAdapter.ViewHolder>() {

    class ViewHolder(val view: ListItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(ListItemView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setTitle(items[position].title)
    }

    override fun getItemCount() = items.size
}
