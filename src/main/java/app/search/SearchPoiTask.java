package app.search;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.base.MetroContext;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.database.DatabaseHelper;
import com.cytadex.database.DatabaseUtils;
import com.cytadex.database.Tokenizer;
import com.cytadex.database.sqlite.SQLiteDatabase;
import com.cytadex.transit.LocationDescriptor;

import app.analytics.AbstractSearchProvider;
import app.analytics.SearchHelper;

import util.Preconditions2;
import com.cytadex.commons.utils.StringUtils2;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.poi.CustomPoiDao;
import app.poi.PoiDataSource;

import app.metro.ServiceLocator;

/**
 * Finds custom POIs of one metro by full-text prefix match and sorts them by distance when
 * distances are known.
 */
public final class SearchPoiTask implements Callable<AbstractSearchProvider.SearchResult> {

    @NonNull
    public final Context context;
    public final LatLonE6 location;

    @NonNull
    public final MetroContext metroContext;

    @NonNull
    public final String query;

    public SearchPoiTask(@NonNull Context context, @NonNull MetroContext metroContext, @NonNull String str, LatLonE6 latLonE6) {
        Preconditions2.checkNotNull(context, "context");
        this.context = context;
        Preconditions2.checkNotNull(metroContext, "metroContext");
        this.metroContext = metroContext;
        Preconditions2.checkNotNull(str, "query");
        this.query = str;
        // location is not checked and may be null.
        this.location = latLonE6;
    }

    @Override
    public final AbstractSearchProvider.SearchResult call() throws Exception {
        CytadexAppContext appContext = CytadexAppContext.getApp(this.context, CytadexApplication.class);
        // getClass() throws NullPointerException here if the value is null.
        appContext.getClass();
        ServiceLocator componentFor = appContext.getComponentFor(this.metroContext.metroId);
        SQLiteDatabase readableDatabase = DatabaseHelper.get(this.context).getReadableDatabase();
        PoiDataSource poiDataSource = (CustomPoiDao) componentFor.get(CustomPoiDao.class);
        poiDataSource.getClass();
        // A query with no usable tokens returns this empty list without touching the database.
        List arrayList = Collections.EMPTY_LIST;
        String tokenPrefixQuery = Tokenizer.tokenPrefixQuery(this.query);
        if (!StringUtils2.isEmpty(tokenPrefixQuery)) {
            // The FTS subquery takes the 300 best-ranked rows across all metros and revisions. The
            // outer filter keeps only this metro and revision and returns at most 30, so fewer
            // than 30 may come back even when more exist.
            Cursor rawQuery = readableDatabase.rawQuery("SELECT poi_data_id,poi_data_image,poi_data_title,poi_data_subtitle,poi_data_lat,poi_data_lon FROM custom_poi_data WHERE metro_id = ? AND revision = ? AND rowid IN (SELECT rowid FROM custom_poi_fts WHERE custom_poi_fts MATCH ? ORDER BY rank LIMIT 300) LIMIT 30", DatabaseUtils.createSelectionArgs(poiDataSource.getMetroId(), poiDataSource.getRevision(), tokenPrefixQuery));
            // Closes the cursor on both success and failure. An error from close is attached as
            // suppressed, so the original error is not lost.
            try {
                arrayList = CustomPoiDao.readLocations(rawQuery);
                if (rawQuery != null) {
                    rawQuery.close();
                }
            } catch (Throwable th) {
                if (rawQuery != null) {
                    try {
                        rawQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
        }
        Map<LocationDescriptor, Integer> distancesByLocation = SearchHelper.distancesByLocation(arrayList, this.location);
        // Without distances, the database order is kept.
        if (!distancesByLocation.isEmpty()) {
            Collections.sort(arrayList, new PoiSortComparator(distancesByLocation, 0));
        }
        return new AbstractSearchProvider.SearchResult(arrayList, distancesByLocation);
    }
}
