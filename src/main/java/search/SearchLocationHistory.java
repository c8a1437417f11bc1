/*
 * Keeps one search location history per server id of the current user account, held in a static
 * map that is filled lazily. getInstance reads the server id from the context's "user_context"
 * system service. On a miss it builds a cache named "search_location_history" for that id with the
 * item writer and reader, wraps and initializes it, then stores it, so later calls for the same id
 * return the same object.
 */
package search;

import android.content.Context;

import app.base.UserContext;

import com.cytadex.app.search.locations.SearchLocationItem;
import com.cytadex.network.model.ServerId;

import history.ItemHistory;

import java.util.HashMap;

import util.ItineraryCache;

/**
 * A {@link ItemHistory} that stores the user's search location history.
 */
public final class SearchLocationHistory extends ItemHistory<SearchLocationItem> {

    public static final HashMap<ServerId, SearchLocationHistory> instances = new HashMap<>();

    public static SearchLocationHistory getInstance(Context context) {
        ServerId serviceOperatorId = ((UserContext) context.getSystemService("user_context")).userAccount.serverId;
        SearchLocationHistory instance = instances.get(serviceOperatorId);
        if (instance == null) {
            instance = new SearchLocationHistory(new ItineraryCache<>(context.getApplicationContext(),
                                                                      "search_location_history",
                                                                      serviceOperatorId,
                                                                      SearchLocationItem.WRITER,
                                                                      SearchLocationItem.READER));
            // Initialization happens before the map put, so every instance found in the map has
            // already been initialized.
            instance.initialize();
            instances.put(serviceOperatorId, instance);
        }
        return instance;
    }

    public SearchLocationHistory(ItineraryCache<SearchLocationItem> store) {
        super(store);
    }
}
