/*
 * Shows a cancellation dialog for an order. The order id, an optional fee and the dialog content
 * come from fragment arguments. The view shows an image, a title and a message, then one button
 * per cancel option and an optional close button. Tapping an option reports the order id, the fee
 * and the option id to the parent fragment when it implements CancelOrderListener, and then
 * dismisses the dialog. The arguments must be set before the view is built, since the lazy fields
 * read them on first use.
 */
package cancellation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytadex.AnalyticsSubmitter
import com.cytadex.CytadexActivity
import com.cytadex.app.tod.cancellation.TodCancelFeeDialogInfo
import com.cytadex.app.tod.cancellation.TodCancelOption
import com.cytadex.app.tod.cancellation.TodOrderId
import com.cytadex.commons.utils.UiUtils
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import holders.ClickTagHolder
import recycler.ItemsAdapter
import app.image3.ImageBinder
import java.util.ArrayList

class CancelOrderDialogFragment : AnalyticsSubmitter<CytadexActivity>(CytadexActivity::class.java) {

    /**
     * This argument is required: if the arguments or the key are absent, the first access throws
     * through requireArguments or the non-null assertion.
     */
    private val todOrderId by lazy { requireArguments().getParcelable<TodOrderId>("cancellationId")!! }
    /**
     * Unlike the other two, the fee is optional. Missing arguments or a missing key give null,
     * which is passed on to the listener as no fee.
     */
    private val cancelFee by lazy { arguments?.getParcelable<CurrencyAmount>("cancellationFee") }
    val dialogInfo: TodCancelFeeDialogInfo by lazy { requireArguments().getParcelable<TodCancelFeeDialogInfo>("dialogInfo")!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tod_cancel_order_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val iconView = view.requireViewById<ImageView>(R.id.image)
        ImageBinder.bindImage(iconView, dialogInfo.image)

        val titleView = view.requireViewById<TextView>(R.id.title)
        UiUtils.setText(titleView, dialogInfo.title)

        val messageView = view.requireViewById<TextView>(R.id.message)
        UiUtils.setText(messageView, dialogInfo.message)

        val options = dialogInfo.options

        val recyclerView = view.requireViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = CancelOptionAdapter(options)

        val closeButton = view.requireViewById<Button>(R.id.discard_button)

        // Null text hides the close button completely, so only the option buttons remain in the
        // dialog's layout.
        val closeButtonText = dialogInfo.closeButtonText
        if (closeButtonText != null) {
            closeButton.text = closeButtonText
            closeButton.setOnClickListener {
                dismiss()
            }
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
        }
    }

    private fun clickOption(option: TodCancelOption) {
        (parentFragment as? CancelOrderListener)?.apply {
            onCancelOrder(todOrderId, cancelFee, option.id)
        }

        dismiss()
    }

    inner class CancelOptionAdapter(options: ArrayList<TodCancelOption>) : ItemsAdapter<TodCancelOption, RecyclerView.ViewHolder>(options) {

        override fun getItemViewType(position: Int): Int {
            // The layout id also serves as the view type. The first option gets the contained
            // button and every later one the outlined button, so three options give contained,
            // outlined, outlined.
            return if (position == 0) {
                R.layout.tod_cancel_order_option_contained_button
            } else {
                R.layout.tod_cancel_order_option_outlined_button
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is the layout resource id returned by getItemViewType, so it can be
            // inflated directly.
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return ClickTagHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ClickTagHolder
            val todCancelOption = items[position]

            // Both option layouts need a Button as their root view, or this cast fails.
            val itemView = itemHolder.itemView as Button
            itemView.text = todCancelOption.title
            itemView.setOnClickListener {
                clickOption(todCancelOption)
            }
        }
    }

    interface CancelOrderListener {

        fun onCancelOrder(todOrderId: TodOrderId, amount: CurrencyAmount?, cancelOptionId: String)
    }
}
