/*
 * Search provider for custom points of interest held locally. search runs a SearchPoiTask on the
 * caller's executor, isRemote reports false, and createSection wraps the found items in a
 * ProviderSection under a title from a string resource, capped by the PROMOTED_LOCATIONS_LIMIT
 * configuration value.
 */
package app.search;

import com.sanjuan.redtulum.R;
import android.content.Context;

import androidx.annotation.NonNull;

import config.AppConfiguration;

import app.base.MetroContext;

import app.analytics.AbstractSearchProvider;
import app.analytics.ProviderSection;

import config.ConfigKeys;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.search.SearchLocationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class CustomPoiSearchProvider extends AbstractSearchProvider {

    @NonNull
    public final MetroContext metroContext;

    @NonNull
    public final AppConfiguration config;

    public CustomPoiSearchProvider(@NonNull AppConfiguration appConfiguration, @NonNull MetroContext metroContext, @NonNull SearchLocationActivity searchLocationActivity) {
        super(searchLocationActivity, "custom_poi");
        this.metroContext = metroContext;
        this.config = appConfiguration;
    }

    @Override
    @NonNull
    public final Task<AbstractSearchProvider.SearchResult> search(@NonNull ThreadPoolExecutor threadPoolExecutor, @NonNull String str, LatLonE6 latLonE6) {
        // The task gets the context field held by the base class, not the context passed to
        // createSection.
        return Tasks.call(threadPoolExecutor, new SearchPoiTask(this.context, this.metroContext, str, latLonE6));
    }

    @Override
    public final boolean isRemote() {
        return false;
    }

    @Override
    @NonNull
    public final ProviderSection createSection(@NonNull Context context, @NonNull String str, @NonNull ArrayList arrayList) {
        String string = context.getString(R.string.search_promoted_locations_section_title);
        int intValue = this.config.get(ConfigKeys.PROMOTED_LOCATIONS_LIMIT).intValue();
        List sectionItems = arrayList;
        // A limit of zero or less means no cap; for example a limit of 5 with 8 items keeps items
        // 0 to 4, while a limit of 0 keeps all 8. subList is a view backed by arrayList, so later
        // changes to that list show through in the section.
        if (intValue > 0 && arrayList.size() > intValue) {
            sectionItems = arrayList.subList(0, intValue);
        }
        return new ProviderSection(str, string, sectionItems, null, null);
    }
}
