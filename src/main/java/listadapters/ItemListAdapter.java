package listadapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a list of items, one row each; subclasses create and bind the rows.
 */
public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    public final List items;

    public ItemListAdapter(@NonNull List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
