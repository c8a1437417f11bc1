/*
 * Resolves a list of search items to locations on a background thread and, if any resolve, opens
 * the map screen with them. doInBackground waits on the provider's resolve task for each item in
 * turn and skips any item that fails or yields null. onPostExecute then uses the weakly held
 * activity to start the map activity for result with request code 1782.
 */
package app.analytics;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.search.SearchLocationMapActivity;
import com.cytadex.search.SearchLocationProvider;
import com.cytadex.search.SearchLocationViewModel;
import com.cytadex.transit.LocationDescriptor;

import util.Preconditions2;
import collections.CollectionUtils;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ResolveLocationsTask extends AsyncTask {
    @NonNull
    public final WeakReference<SearchLocationActivity> activityRef;
    @NonNull
    public final List<ItemIdHolder> items;

    @NonNull
    public final SearchLocationProvider<?> provider;



    public ResolveLocationsTask(@NonNull SearchLocationActivity activity, @NonNull AbstractSearchProvider provider, @NonNull ArrayList<ItemIdHolder> items)
    {
        // Held weakly so a pending task does not keep a finished activity alive; onPostExecute
        // returns without action if the activity has been collected.
        this.activityRef = new WeakReference(activity);
        Preconditions2.checkNotNull(provider, "provider");
        this.provider = provider;
        Preconditions2.checkNotNull(items, "items");
        this.items = items;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        List<LocationDescriptor> results;
        results = new ArrayList(this.items.size());
        for (ItemIdHolder item : this.items) {
            // Cancellation is checked between items and yields a null result, which onPostExecute
            // treats like an empty list.
            if (this.isCancelled()){
                results = null;
                break;
            }
            LocationDescriptor location;
            try {
                Task task = this.provider.resolve(SearchLocationViewModel.resolveOptions, item);
                // Tasks.await blocks this worker thread until the resolve task finishes. Any
                // exception, including interruption or a failed task, only drops that one item.
                location = (LocationDescriptor) Tasks.await(task);
            } catch (Throwable e) {
                location = null;
            }
            if (location != null) {
                results.add(location);
            }
        }
        return results;
    }

    @Override
    public final void onPostExecute(Object items) {
        List<LocationDescriptor> locations = (List) items;
        if (!this.isCancelled()) {
            if (!CollectionUtils.isEmpty(locations)) {
                SearchLocationActivity activity = this.activityRef.get();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent(activity, SearchLocationMapActivity.class);
                intent.putParcelableArrayListExtra("LOCATION_ITEM_EXTRA", CollectionUtils.toArrayList(locations));
                activity.startActivityForResult(intent, 1782);
            }
        }
    }

}
