package holders

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row's holder that tags its root view with itself, so a click listener shared by the rows
 * finds the row's holder (and its adapter position) from the clicked view. Views looked up by id
 * are kept, so each row searches its tree once per id.
 */
open class ClickTagHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    init {
        view.tag = this
    }

    /** The view under [id] in the row, or null when there is none. */
    fun findView(id: Int): View? = views.get(id) ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }

    /** The view under [id] in the row, as the type the caller reads. */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> getViewById(id: Int): V = findView(id) as V
}
