package model;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.collections.CollectionHashMap;
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.network.model.ServerId;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Twitter feeds of a metro's service alerts (written from its parser, MetroTwitterFeedsParser):
 * the agencies that have a feed and their handles, the agencies whose line groups have one, those
 * line groups by agency, their handles, and the rows of the line groups looked up.
 */
public final class TwitterFeeds {
    @NonNull
    public final List<ServerId> agencyIds;
    @NonNull
    public final Map<ServerId, String> agencyHandles;
    @NonNull
    public final List<ServerId> linesAgencyIds;
    @NonNull
    public final CollectionHashMap.ArrayListHashMap<ServerId, ServerId> linesByAgency;
    @NonNull
    public final Map<ServerId, String> lineHandles;
    @NonNull
    public final Map<ServerId, SearchLineItem> lines;

    public TwitterFeeds(@NonNull List<ServerId> agencyIds, @NonNull Map<ServerId, String> agencyHandles, @NonNull List<ServerId> linesAgencyIds,
                        @NonNull CollectionHashMap.ArrayListHashMap<ServerId, ServerId> linesByAgency, @NonNull Map<ServerId, String> lineHandles,
                        @NonNull Map<ServerId, SearchLineItem> lines) {
        this.agencyIds = agencyIds;
        this.agencyHandles = agencyHandles;
        this.linesAgencyIds = linesAgencyIds;
        this.linesByAgency = linesByAgency;
        this.lineHandles = lineHandles;
        this.lines = lines;
    }

    /** A metro without feeds. */
    @NonNull
    public static TwitterFeeds empty() {
        return new TwitterFeeds(Collections.emptyList(), Collections.emptyMap(), Collections.emptyList(),
                new CollectionHashMap.ArrayListHashMap<>(), Collections.emptyMap(), new HashMap<>());
    }
}
