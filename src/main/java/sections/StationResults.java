package sections;

import java.util.List;

/**
 * The sectioned results list: its sections are groups of items under a title.
 */
public abstract class StationResults {

    /** A titled group of items. */
    public static class StationGroup<T> {
        public final CharSequence title;
        public final List<T> items;

        public StationGroup(CharSequence title, List<T> items) {
            this.title = title;
            this.items = items;
        }

        public int getItemCount() {
            return items.size();
        }
    }
}
