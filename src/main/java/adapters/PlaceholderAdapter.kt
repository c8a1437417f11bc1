/*
 * Builds the spinner in code rather than from a layout and has nothing to bind.
 */
package adapters

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** A list's one row while its content loads: a progress spinner. */
class PlaceholderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val progressBar = ProgressBar(parent.context)
        // Indeterminate so it animates without any progress value ever being set.
        progressBar.isIndeterminate = true
        return object : RecyclerView.ViewHolder(progressBar) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

    override fun getItemCount() = 1
}
