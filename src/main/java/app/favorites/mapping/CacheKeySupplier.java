package app.favorites.mapping;

import java.io.File;

import kotlin.jvm.functions.Function0;

import storage.AppStorage;

/**
 * Reads one of two fixed keys from an {@link AppStorage}, chosen by index.
 */
public final class CacheKeySupplier implements Function0<File> {
    public final int mIndex;
    public final AppStorage mStore;

    public CacheKeySupplier(AppStorage store, int index) {
        mIndex = index;
        mStore = store;
    }

    @Override
    public File invoke() {
        // Index 0 reads "favorite_stops". Every other index, including negative ones, reads
        // "itinerary_entities".
        switch (mIndex) {
            case 0:
                return mStore.get("favorite_stops");
            default:
                return mStore.get("itinerary_entities");
        }
    }
}
