/*
 * Filters a history list against a list of activation items, resolves the result on a background
 * executor and then notifies a dispatcher. The constructor copies the caller's items into a
 * limited list. filterHistory chains a filter step on the main thread and then a resolve step on a
 * single-thread executor. Both steps work on that same shared list, and successListener is called
 * back on the main thread.
 */
package app.history.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.history.model.HistoryItem;
import com.cytadex.network.model.ServerId;

import util.Preconditions2;

import java.util.ArrayList;
import java.util.List;

import collections.LimitedList;

import app.callbacks6.CallbackDispatcher;

import history.ItemsFilter;
import history.ItemsResolver;

public final class HistoryItemsTask {

    @NonNull
    public final Context context;

    @NonNull
    public final ServerId metroId;

    @NonNull
    public final LimitedList<HistoryItem> historyItems;

    @NonNull
    public final ArrayList items = new ArrayList<>();

    public final CallbackDispatcher successListener = new CallbackDispatcher(this, 5);

    public HistoryItemsTask(@NonNull Context context, @NonNull ServerId metroId, @NonNull ArrayList items) {
        Preconditions2.checkNotNull(context, "context");
        this.context = context;
        Preconditions2.checkNotNull(metroId, "metroId");
        this.metroId = metroId;
        ArrayList<HistoryItem> cloneItems = new ArrayList<>(items);
        // Copying first means later changes to the caller's list do not reach this task's history;
        // 15 is passed as the LimitedList's limit.
        this.historyItems = new LimitedList<>(cloneItems, 15);
    }

    @NonNull
    public Task<Boolean> filterHistory(@NonNull List<? extends HistoryItem> activationItems) {
        // The order is fixed: ItemsFilter runs on the main thread, then ItemsResolver runs on the
        // single executor, and successListener fires on the main thread only if the whole chain
        // succeeds; the returned task carries the resolver's Boolean.
        return Tasks.forResult(activationItems)
                .continueWith(CytadexExecutors.MAIN_THREAD, new ItemsFilter(historyItems))
                .continueWith(CytadexExecutors.SINGLE, new ItemsResolver(context, metroId, historyItems))
                .addOnSuccessListener(CytadexExecutors.MAIN_THREAD, successListener);
    }

    /**
     * Callback that receives the task itself when it changes.
     */
    public interface Listener {
        void onChanged(@NonNull HistoryItemsTask task);
    }
}
