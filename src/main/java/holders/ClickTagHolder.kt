package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row's holder that is also its view's tag, so a click listener on the view finds the row's position. */
class ClickTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.tag = this
    }
}
