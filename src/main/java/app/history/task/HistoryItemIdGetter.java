/*
 * Returns the item id of either kind of trip plan history item, so a caller using
 * HistoryItem.Extractor reads the same field for online and offline entries.
 */
package app.history.task;

import androidx.annotation.NonNull;

import com.cytadex.app.history.model.HistoryItem;
import com.cytadex.app.history.model.OfflineTripPlanHistoryItem;
import com.cytadex.app.history.model.TripPlanHistoryItem;

public final class HistoryItemIdGetter implements HistoryItem.Extractor {

    @Override
    public final Object extract(@NonNull TripPlanHistoryItem historyItem) {
        return historyItem.itemId;
    }

    @Override
    public final Object extractOffline(@NonNull OfflineTripPlanHistoryItem historyItem) {
        return historyItem.itemId;
    }
}
