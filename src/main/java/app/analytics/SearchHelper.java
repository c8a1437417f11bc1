/*
 * Static helpers for the search screen. They measure rounded distances from an origin to
 * locations, build a key from coordinates, and bold the first case-insensitive literal match of a
 * filter in a title, keeping compiled patterns in a small cache. The nested ShowOnMapClickListener
 * logs an analytics event, cancels the host activity's previous ResolveLocationsTask and starts a
 * new one for its items on the view model's scheduler. It stores the new task back on the host so
 * the next click can cancel it.
 */
package app.analytics;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import analytics.AnalyticsEvent;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.search.SearchLocationViewModel;
import com.cytadex.transit.LocationDescriptor;

import utils.NumberUtils;
import util.Preconditions2;
import com.cytadex.commons.utils.StringUtils2;
import collections.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchHelper  {
    public static final StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);

    @NonNull
    public static final LruCache<String, Pattern> patternCache = new LruCache<>(10);
    @NonNull
    public static Map<LocationDescriptor, Integer> distancesByLocation(List<LocationDescriptor> locations, LatLonE6 origin) {
        if (origin == null || CollectionUtils.isEmpty(locations)) {
            return Collections.emptyMap();
        }

        // With identity keys, two equal but distinct descriptors still get separate entries.
        // Locations without coordinates are left out, so callers must expect missing keys.
        IdentityHashMap<LocationDescriptor, Integer> distances = new IdentityHashMap<>(locations.size());

        for (LocationDescriptor location : locations) {
            LatLonE6 target = location.getLocation();
            if (target == null) {
                continue;
            }
            // The float from distanceTo is rounded to the nearest whole number, so 152.6 becomes
            // 153.
            int distance = Math.round(origin.distanceTo(target));
            distances.put(location, distance);
        }

        return distances;
    }
    @NonNull
    public static String locationKey(@NonNull LatLonE6 location) {
        return NumberUtils.roundTo(location.latitudeE6, 1000) + "_" +  NumberUtils.roundTo(location.longitudeE6, 1000);
    }



    public static CharSequence highlightMatch(final CharSequence title, @NonNull final String filter) {
        if (StringUtils2.isEmpty(title)) {
            return title;
        }
        Pattern pattern = null;
        if (!StringUtils2.isEmpty(filter)) {
            pattern = patternCache.get(filter);
            if (pattern == null) {
                try {
                    // LITERAL makes regex characters in the filter match themselves, so a filter
                    // like a.b matches only that text, ignoring case. If compiling fails, pattern
                    // stays null and the title is returned unchanged.
                    pattern = Pattern.compile(filter, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                } catch (Throwable e) {}

                if (pattern != null) {
                    patternCache.put(filter, pattern);
                }
            }
        }
        if (pattern != null) {
            final Matcher matcher = pattern.matcher(title);
            if (matcher.find()) {
                final SpannableString resultText = new SpannableString(title);
                // Only the first match is bolded. The shared BOLD_SPAN is wrapped so that one
                // instance can be reused across many titles.
                resultText.setSpan(CharacterStyle.wrap(BOLD_SPAN), matcher.start(), matcher.end(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return resultText;
            }
        }
        return title;
    }




    public static final class ShowOnMapClickListener implements View.OnClickListener
    {
        @NonNull
        public final AbstractSearchProvider provider;

        @NonNull
        public final WeakReference<SearchLocationActivity> hostRef;

        @NonNull
        public final ArrayList<ItemIdHolder> items;

        public ShowOnMapClickListener(@NonNull AbstractSearchProvider provider,
                               @NonNull WeakReference<SearchLocationActivity> hostRef,
                               @NonNull ArrayList<ItemIdHolder> items) {
            this.provider = provider;
            Preconditions2.checkNotNull(hostRef, "hostRef");
            this.hostRef = hostRef;
            this.items = items;
        }

        @Override
        public final void onClick(View v) {
            SearchLocationActivity host = hostRef.get();
            if (host == null) {
                return;
            }


            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            builder.addAttribute(AnalyticsAttributeKey.TYPE, "show_on_map_clicked");
            host.sendAnalytics(builder.build());

            // Cancelling with false lets a running resolve finish its current item; doInBackground
            // then sees isCancelled and stops before the next item.
            if (host.resolveTask != null) {
                host.resolveTask.cancel(false);
                host.resolveTask = null;
            }

            final ResolveLocationsTask task = new ResolveLocationsTask(host, this.provider, items);
            task.executeOnExecutor(SearchLocationViewModel.scheduler, new Void[0]);
            host.resolveTask = task;
        }
    }

}
