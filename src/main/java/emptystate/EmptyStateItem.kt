/*
 * Shows an image, a title and a message as the single row of a RecyclerView. onCreateViewHolder
 * builds a full-width vertical LinearLayout centred horizontally. The ViewHolder adds an ImageView
 * and two TextViews to it. onBindViewHolder fills those views from the adapter's three values and
 * hides each view whose value is null.
 */
package emptystate

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list's one row when it has nothing to show: an image, a title and a message, each left out when null. */
class EmptyStateItem(
    val image: Drawable?,
    val title: CharSequence?,
    val message: CharSequence?,
) : RecyclerView.Adapter<EmptyStateItem.ViewHolder>() {

    /**
     * Children are added in the order these fields are built, so the image sits above the title
     * and the title above the message.
     */
    class ViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val imageView = ImageView(view.context).also { view.addView(it) }
        val titleView = TextView(view.context).also { view.addView(it) }
        val messageView = TextView(view.context).also { view.addView(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LinearLayout(parent.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imageView.setImageDrawable(image)
        // GONE rather than INVISIBLE, so a missing part takes no space in the column.
        holder.imageView.visibility = if (image == null) ViewGroup.GONE else ViewGroup.VISIBLE
        holder.titleView.text = title
        holder.titleView.visibility = if (title == null) ViewGroup.GONE else ViewGroup.VISIBLE
        holder.messageView.text = message
        holder.messageView.visibility = if (message == null) ViewGroup.GONE else ViewGroup.VISIBLE
    }

    /**
     * Fixed at one whatever the values, so the row is present even when all three are null.
     */
    override fun getItemCount() = 1
}
