/*
 * Contract for a map layer holding items of one MapItem type, with bulk and single adds, removal
 * and selection by Object id, clearing, and a visibility switch.
 */
package app.map.overlay;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface ItemLayer<T extends MapItem<?, ?>> {
    ArrayList addAllItems(@NonNull List list);

    Object addItem(@NonNull T item);

    void clear();

    boolean isVisible();

    void registerTypes(@NonNull Class type, @NonNull Set types);

    void remove(@NonNull Object id);

    void removeAll(Collection<?> ids);

    void select(@NonNull Object id);

    void setVisible(boolean visible);
}
