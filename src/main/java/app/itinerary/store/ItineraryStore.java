/*
 * Stores itineraries in a single shared two-level cache: a small in-memory cache over a disk
 * cache. Saves serialize the itinerary with a 30-day expiry and write it to disk first; the memory
 * copy is added only if the disk write succeeds. Reads check memory, then disk, and rebuild disk
 * hits through ItineraryLoader before caching them in memory. The disk cache is built lazily on
 * first use. Both public operations must run off the main thread, and every failure is logged and
 * reported as false or null.
 */
package app.itinerary.store;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import storage.FileStorage;

import com.cytadex.commons.utils.DataUnit;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.request.RequestContext;

import app.base.MetroContext;

import logging.Logger;

import util.Preconditions2;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks6.ItineraryLoader;

import cache.CacheEntry;
import cache.DiskCache;
import cache.MemoryCache;

public final class ItineraryStore {

    /**
     * Thirty days, which is 2,592,000,000 ms, counted from the moment of each save.
     */
    public static final long CACHE_TTL_MS = TimeUnit.DAYS.toMillis(30L);
    @NonNull
    public static final ItineraryStore INSTANCE = new ItineraryStore();

    @NonNull
    public final MemoryCache<String, Itinerary> memoryCache = new MemoryCache<>(5);
    @NonNull
    public final AtomicReference<DiskCache<String>> cacheRef = new AtomicReference<>(null);

    /**
     * Synchronized with getItinerary on the instance, so a save and a read never interleave.
     */
    public final synchronized boolean saveItinerary(@NonNull Context context, @NonNull Itinerary itinerary) {
        Preconditions2.ensureBackgroundThread();
        try {
            CacheEntry storedItember = new CacheEntry(System.currentTimeMillis() + CACHE_TTL_MS, FileStorage.toBytes(itinerary, Itinerary.SERIALIZER));
            String id = itinerary.id;

            // The disk key replaces each ':' with '-'; for example the id "a:b" is stored as
            // "a-b".
            boolean success = getCacheStore(context).put(id.replace(':', '-'), storedItember);
            if (success) {
                memoryCache.put(id, itinerary);
            }
            Logger.debug("ItineraryStore", success ? "Itinerary with id=%s saved successfully to the store." :
                    "Failed to save itinerary with id=%s to the store.", id);
            return success;

        } catch (Exception e) {
            Logger.error("ItineraryStore", e, "Failed to save itinerary to the store.");
        }
        return false;
    }

    @Nullable
    public final synchronized Itinerary getItinerary(@NonNull RequestContext context, @NonNull MetroContext metroContext, @NonNull String itineraryId) {
        Preconditions2.ensureBackgroundThread();
        try {
            // Reads the cache's entries map directly by raw id, so a hit skips both disk access
            // and deserialization.
            Itinerary itinerary = memoryCache.entries.get(itineraryId);
            if (itinerary != null) {
                return itinerary;
            }
            CacheEntry value = (CacheEntry) getCacheStore(context.androidContext)
                    .get(itineraryId.replace(':', '-'));
            // A null from the disk cache is treated as either never stored or expired.
            if (value == null) {
                Logger.debug("ItineraryStore", "Itinerary with id=%s does not exist in store or expired.", itineraryId);
                return null;
            }
            // A deserialized itinerary is passed through ItineraryLoader with both contexts, and a
            // null result counts as a failed load.
            itinerary = ItineraryLoader.resolve(context, metroContext, FileStorage.fromBytes(value.data, Itinerary.DESERIALIZER));

            if (itinerary != null) {
                memoryCache.put(itineraryId, itinerary);
                Logger.debug("ItineraryStore", "Itinerary with id=%s resolved successfully from the store.", itineraryId);
            } else {
                Logger.debug("ItineraryStore", "Failed to resolve itinerary with id=%s from the store.", itineraryId);
            }
            return itinerary;
        } catch (Exception e) {
            Logger.error("ItineraryStore", e, "Failed to retrieve itinerary from store");
        }
        return null;
    }

    @NonNull
    public final DiskCache<String> getCacheStore(@NonNull Context context) throws Exception {
        // Fast path without locking once the cache has been published.
        DiskCache<String> cache = cacheRef.get();
        if (cache != null) {
            return cache;
        }

        // Rechecked under the lock so that two first callers cannot build two caches over the same
        // directory.
        synchronized (cacheRef) {
            cache = cacheRef.get();

            if (cache == null) {
                // Ten MiB, which is 10,485,760 bytes, rounded to a long.
                long capacity = Math.round(DataUnit.MiB.toBytes(10.0d));
                File filesDir = context.getFilesDir();

                File stores = new File(filesDir, "stores");
                File itineraries = new File(stores, "itineraries");
                cache = new DiskCache<>(itineraries, capacity, true);
                // The cache is initialized before it is published, so a thread on the fast path
                // never sees an uninitialized cache. If initialize throws, cacheRef stays null and
                // the next call tries again.
                cache.initialize();
                cacheRef.set(cache);
            }
            return cache;
        }
    }
}
