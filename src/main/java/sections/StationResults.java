package sections;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * The sectioned results list: its sections are groups of items under a title. Each section shows
 * its title row (view type {@link #TYPE_SECTION}) and then its items (view type {@link #TYPE_ITEM}).
 */
public abstract class StationResults extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SECTION = 0;
    public static final int TYPE_ITEM = 1;

    private List<? extends StationGroup<?>> sections = Collections.emptyList();

    /** A titled group of items, and the list of them (the favourite lines order a group in place). */
    public static class StationGroup<T> extends AbstractList<T> {
        public final CharSequence title;
        public final List<T> items;

        public StationGroup(CharSequence title, List<T> items) {
            this.title = title;
            this.items = items;
        }

        public int getItemCount() {
            return items.size();
        }

        @Override
        public T get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public T set(int index, T item) {
            return items.set(index, item);
        }

        @Override
        public void add(int index, T item) {
            items.add(index, item);
        }

        @Override
        public T remove(int index) {
            return items.remove(index);
        }
    }

    public void setSections(@NonNull List<? extends StationGroup<?>> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    /** The section that shows the row at an adapter position. */
    public StationGroup<?> getSection(int position) {
        for (StationGroup<?> section : sections) {
            int rows = 1 + section.getItemCount();
            if (position < rows) return section;
            position -= rows;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    /** The row's place in its section: -1 for the title row, else the item's index. */
    private int positionInSection(int position) {
        for (StationGroup<?> section : sections) {
            int rows = 1 + section.getItemCount();
            if (position < rows) return position - 1;
            position -= rows;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StationGroup<?> section : sections) count += 1 + section.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return positionInSection(position) < 0 ? TYPE_SECTION : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_SECTION ? onCreateSectionViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int positionInSection = positionInSection(position);
        if (positionInSection < 0) {
            onBindSectionViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position, positionInSection);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateSectionViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindSectionViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public abstract void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, int positionInSection);
}
