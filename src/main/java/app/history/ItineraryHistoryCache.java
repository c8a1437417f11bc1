/*
 * Keeps per-server caches of the latest itineraries, in the same way as the trip history cache but
 * with a single item type. The static block registers that type under type code 1. Its one
 * serializer object is placed in both the writer map and the reader map. getItineraryHistory
 * creates, loads and stores an ItineraryCache named "itinerary_history" the first time a server id
 * is requested. It is synchronized, so concurrent callers share one instance per server.
 */
package app.history;

import android.content.Context;

import androidx.annotation.NonNull;

import serialization.ObjectSerializer;
import serialization.RouteTypeMapper;

import com.cytadex.app.history.itinerary.LatestItineraryItem;
import com.cytadex.network.model.ServerId;

import util.Preconditions2;
import utils.ValuePair;

import java.util.HashMap;

import storage.ItineraryCache;

import host.CacheHost;

import collections.BoundedCache;

import cache.ServerCacheBase;

public final class ItineraryHistoryCache extends ServerCacheBase {
    // The same serializer acts as writer and reader for type code 1
    public static final RouteTypeMapper codecs;

    static {
        HashMap writers = new HashMap<>();
        HashMap readers = new HashMap<>();

        Integer itineraryHistoryCode = 1;
        ObjectSerializer<LatestItineraryItem> itineraryWriter = LatestItineraryItem.SERIALIZER;
        Preconditions2.requireNonNull(itineraryWriter, "writer");
        writers.put(LatestItineraryItem.class, new ValuePair<>(itineraryHistoryCode, itineraryWriter));
        // The readers map is a raw HashMap, so the serializer object is stored here as the reader
        // for code 1.
        readers.put(itineraryHistoryCode, itineraryWriter);

        codecs = new RouteTypeMapper<>(writers, readers);
    }

    /**
     * Capacity 1, as opposed to 2 for trip history.
     */
    public final BoundedCache<ServerId, ItineraryCache<LatestItineraryItem>> cache = new BoundedCache<>(1);

    public ItineraryHistoryCache(@NonNull CacheHost host) {
        super(host);
    }

    @NonNull
    public final synchronized ItineraryCache<LatestItineraryItem> getItineraryHistory(
            @NonNull Context context, @NonNull ServerId metroId) {
        ItineraryCache<LatestItineraryItem> itineraryHistoryCache = cache.map.get(metroId);

        if (itineraryHistoryCache == null) {
            itineraryHistoryCache = new ItineraryCache<>(context, "itinerary_history", metroId, codecs, codecs);
            itineraryHistoryCache.load();
            cache.put(metroId, itineraryHistoryCache);
        }

        return itineraryHistoryCache;
    }
}
