/*
 * Keeps per-server trip history caches and the codecs they use to store items. A static block
 * registers two history item types, each under one integer type code: writers are keyed by item
 * class and map to a pair of that code and the writer, while readers are keyed by the code alone.
 * getHistory hands out one ItineraryCache per server id, named "history". It creates and loads the
 * cache on first request and keeps it in a BoundedCache built with capacity 2. The method is
 * synchronized, so two callers can't both build a cache for the same server through it.
 */
package app.history;

import android.content.Context;

import androidx.annotation.NonNull;

import serialization.ObjectDeserializer;
import serialization.ObjectSerializer;
import serialization.RouteTypeMapper;

import com.cytadex.app.history.model.HistoryItem;
import com.cytadex.app.history.model.OfflineTripPlanHistoryItem;
import com.cytadex.app.history.model.TripPlanHistoryItem;
import com.cytadex.network.model.ServerId;

import util.Preconditions2;
import utils.ValuePair;

import java.util.HashMap;

import storage.ItineraryCache;

import host.CacheHost;

import collections.BoundedCache;

import cache.ServerCacheBase;

public final class HistoryCache extends ServerCacheBase {
    // Writers are keyed by item class, readers by the numeric type code
    public static final RouteTypeMapper codecs;

    static {
        HashMap writers = new HashMap<>();
        HashMap readers = new HashMap<>();

        // Each code goes into both maps, so the code stored with a written item leads back to the
        // matching reader.
        Integer tripPlanHistoryCode = 1;
        ObjectSerializer<TripPlanHistoryItem> tripPlanHistoryItemWriter = TripPlanHistoryItem.WRITER;
        ObjectDeserializer<TripPlanHistoryItem> tripPlanHistoryItemReader = TripPlanHistoryItem.READER;
        Preconditions2.requireNonNull(tripPlanHistoryItemWriter, "writer");
        Preconditions2.requireNonNull(tripPlanHistoryItemReader, "reader");
        writers.put(TripPlanHistoryItem.class, new ValuePair<>(tripPlanHistoryCode, tripPlanHistoryItemWriter));
        readers.put(tripPlanHistoryCode, tripPlanHistoryItemReader);

        // This code must differ from the first one, or the second put into readers would replace
        // the first type's reader.
        Integer tripPlanItineraryHistoryItemCode = 2;
        ObjectSerializer<OfflineTripPlanHistoryItem> tripPlanItineraryHistoryItemWriter = OfflineTripPlanHistoryItem.WRITER;
        ObjectDeserializer<OfflineTripPlanHistoryItem> tripPlanItineraryHistoryItemReader = OfflineTripPlanHistoryItem.READER;
        Preconditions2.requireNonNull(tripPlanItineraryHistoryItemWriter, "writer");
        Preconditions2.requireNonNull(tripPlanItineraryHistoryItemReader, "reader");
        writers.put(OfflineTripPlanHistoryItem.class, new ValuePair<>(tripPlanItineraryHistoryItemCode, tripPlanItineraryHistoryItemWriter));
        readers.put(tripPlanItineraryHistoryItemCode, tripPlanItineraryHistoryItemReader);

        codecs = new RouteTypeMapper<>(writers, readers);
    }

    public final BoundedCache<ServerId, ItineraryCache<HistoryItem>> cache = new BoundedCache<>(2);

    public HistoryCache(@NonNull CacheHost host) {
        super(host);
    }

    @NonNull
    public final synchronized ItineraryCache<HistoryItem> getHistory(@NonNull Context context, @NonNull ServerId metroId) {
        // Looks the server up in the cache's backing map, so a hit returns the existing instance
        // without calling put again.
        ItineraryCache<HistoryItem> historyCache = cache.map.get(metroId);

        if (historyCache == null) {
            // The same mapper is passed for both codec parameters.
            historyCache = new ItineraryCache<>(context, "history", metroId, codecs, codecs);
            // Loading runs before the put, so any caller that later finds this instance in the map
            // gets one that is already loaded.
            historyCache.load();
            cache.put(metroId, historyCache);
        }

        return historyCache;
    }
}
