package dal;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.map.items.MapItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cache.ServerCacheBase;
import host.CacheHost;

/** The map items of one metro revision that the server has answered, by kind and tile, for the app's life. */
public final class MapItemsDal extends ServerCacheBase {

    private final Map<String, Collection<MapItem>> tiles = new ConcurrentHashMap<>();

    public MapItemsDal(@NonNull CacheHost host) {
        super(host);
    }

    /** The tile's items, or null when the server has not answered for it yet. */
    @Nullable
    public Collection<MapItem> getMapItems(@NonNull Context context, @NonNull MapItem.Type type, @NonNull Point tile) {
        return tiles.get(key(type, tile));
    }

    public void putMapItems(@NonNull MapItem.Type type, @NonNull Point tile, @NonNull Collection<MapItem> items) {
        tiles.put(key(type, tile), Collections.unmodifiableList(new ArrayList<>(items)));
    }

    @NonNull
    private static String key(@NonNull MapItem.Type type, @NonNull Point tile) {
        return type + "/" + tile.x + "/" + tile.y;
    }
}
