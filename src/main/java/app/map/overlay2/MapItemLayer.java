/*
 * Keeps one z-level's set of map items and drives their overlays through the owning host. addItem
 * wraps a source item in an entry, stores it, and draws it through the host's map-ready queue.
 * Removal, selection and hiding undraw overlays via removeItem, which deletes the overlay and
 * clears the entry's style and tag. Tokens handed out by addItem are the entries themselves, and
 * tokenToItem checks their class. The region and zoom fields are shared with ItemAddCallback and
 * LayerRefreshCallback, which fill and read them.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.VisibleRegion;
import com.cytadex.map.MapElementZoomStyle;

import app.map.overlay.ItemLayer;
import app.map.overlay.MapItem;
import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public abstract class MapItemLayer<
        GO extends MapLayerHost<GO, O, MEZS, T, ?, GT>,
        O,
        MEZS extends MapElementZoomStyle,
        T extends MapItem<?, MEZS>,
        GT extends MapItem2<T, O, MEZS>
        > implements ItemLayer<T> {
    @NonNull
    public final GO owner;
    @NonNull
    public final Class<GT> itemClass;
    public final int layerIndex;

    /**
     * Membership is by identity, so two entries wrapping equal source items are both kept. The set
     * holds every added item, drawn or not.
     */
    @NonNull
    public final Set<GT> visibleItems = Collections.newSetFromMap(new IdentityHashMap<GT, Boolean>());
    public boolean visible = true;
    public VisibleRegion visibleRegion = null;
    /**
     * -1 marks the zoom as unset; both callbacks store the camera zoom plus one here.
     */
    public float zoom = -1;

    /**
     * Only the owner is null-checked. The index is passed as the z-index of every overlay this
     * layer creates.
     */
    public MapItemLayer(@NonNull GO owner, @NonNull Class<GT> itemClass, int layerIndex) {
        Preconditions2.checkNotNull(owner, "owner");
        this.owner = owner;
        this.itemClass = itemClass;
        this.layerIndex = layerIndex;
    }

    @NonNull
    public abstract GT createItem(@NonNull T mapItem);

    /**
     * Tokens of any other class throw instead of being ignored, so remove, select and the marker
     * location calls fail fast on foreign tokens.
     */
    public final GT tokenToItem(@NonNull Object token) {
        Class<GT> itemClass = this.itemClass;
        if (itemClass.isInstance(token)) {
            return itemClass.cast(token);
        }
        throw new IllegalArgumentException("Invalid removal token: " + token);
    }

    /**
     * The default keeps every item regardless of region. Ground overlay and marker layers override
     * it; polygon layers do not.
     */
    public boolean isInRegion(@NonNull VisibleRegion region, @NonNull GT item) {
        return true;
    }

    /**
     * Drawing always goes through whenMapReady, so calls made before the map exists queue up and
     * run in order when setMap is called.
     */
    public final void drawItem(@NonNull GT item) {
        OnMapReadyCallback listener = new ItemAddCallback(this, item);
        this.owner.whenMapReady(listener);
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final void registerTypes(@NonNull Class tClass, @NonNull Set outTypes) {
        Set<GT> items = this.visibleItems;
        for (GT item : items) {
            O overlay = item.overlay;
            if (overlay == null) {
                continue;
            }
            Object data = item.source.extra;
            if (tClass.isInstance(data)) {
                outTypes.add(tClass.cast(data));
            }
        }
    }

    /**
     * Does nothing for undrawn items, so repeated calls are harmless. The entry stays in
     * visibleItems and can be drawn again.
     */
    public final void removeItem(@NonNull GT item) {
        O overlay = item.overlay;
        if (overlay != null) {
            GO owner = this.owner;
            owner.removeOverlay(overlay);
            // Resets the tag to the shared empty tag so the removed overlay no longer points back
            // at this entry.
            owner.setOverlayItem(overlay, null);

            item.style = null;
            item.overlay = null;
        }
    }

    @Override
    public final Object addItem(@NonNull T mapItem) {
        GT item = createItem(mapItem);
        // Added to the set even while the layer is hidden, so that setVisible(true) can draw it
        // later.
        this.visibleItems.add(item);
        if (this.visible) {
            drawItem(item);
        }
        return item;
    }

    @Override
    public final void remove(@NonNull Object token) {
        GT item = tokenToItem(token);
        // Dropped from the set before undrawing, so later refreshes and visibility changes no
        // longer touch it.
        this.visibleItems.remove(item);
        removeItem(item);
    }

    @Override
    public final void removeAll(Collection<?> tokens) {
        for (Object token : tokens) {
            remove(token);
        }
    }

    @Override
    public final void select(@NonNull Object token) {
        // Selecting only undraws the item. It stays in the set and is drawn again by the next
        // refresh, whose second pass draws any entry without an overlay.
        removeItem(tokenToItem(token));
    }

    @Override
    public final void clear() {
        Set<GT> items = this.visibleItems;
        for (GT item : items) {
            removeItem(item);
        }
        // removeItem never touches the set, so the loop iterates safely and the set is emptied
        // once at the end.
        items.clear();
    }

    @Override
    public final void setVisible(boolean visible) {
        // Calls with the current value are ignored, so showing an already visible layer does not
        // queue duplicate draws.
        if (this.visible != visible) {
            this.visible = visible;
            if (!visible) {
                // Hiding undraws every item but keeps it in the set.
                for (GT item : this.visibleItems) {
                    removeItem(item);
                }
                return;
            }

            Set<GT> items = this.visibleItems;
            for (GT item : items) {
                // Each item queues its own ItemAddCallback, which skips items outside the region
                // or without a style at the current zoom.
                drawItem(item);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final ArrayList addAllItems(@NonNull List items) {
        // Elements are cast without a check and added one by one through addItem, in list order.
        for (MapItem item : (List<MapItem>) items) {
            addItem((T) item);
        }
        // Always returns null; the tokens for these items are not handed back.
        return null;
    }
}
