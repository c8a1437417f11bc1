/*
 * Shows one transit stop's name in a single text view. onCreate builds that view. onReady reads
 * the stop id and the optional stop from the intent extras. When the stop was handed in it is
 * shown at once; otherwise a MetroEntitiesLoader is asked for just that stop, and its result is
 * shown once the task completes. A failed load is only logged. The public stop field holds
 * whatever showStop last received.
 */
package com.cytadex.app.stopdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.metroentities.MetroEntitiesLoader;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitStop;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.sanjuan.redtulum.R;

import java.util.Set;

import logging.Logger;

/**
 * A stop's screen, opened with the stop's id and optionally the stop itself: it shows the stop's
 * name, resolving the stop from the metro's entities when it was not handed in.
 */
public class StopDetailActivity extends CytadexAppActivity {

    /**
     * These keys are shared by createStartIntent and onReady, so changing one without the other
     * loses the extra.
     */
    private static final String EXTRA_STOP_ID = "stopId";
    private static final String EXTRA_STOP = "stop";

    public TransitStop stop;
    public TextView nameView;

    /** The third and fifth arguments (null from every caller here) are not read. */
    @NonNull
    public static Intent createStartIntent(@NonNull Context context, @NonNull ServerId stopId, @Nullable Object unused,
                                           @Nullable TransitStop stop, @Nullable Object lines) {
        return new Intent(context, StopDetailActivity.class)
                .putExtra(EXTRA_STOP_ID, stopId)
                .putExtra(EXTRA_STOP, stop);
    }

    /**
     * METRO_CONTEXT is added to the set returned by the parent, so that set must be mutable.
     */
    @Override
    public Set<String> getAppDataPartDependencies() {
        Set<String> parts = super.getAppDataPartDependencies();
        parts.add("METRO_CONTEXT");
        return parts;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nameView is assigned here because showStop writes into it.
        nameView = new TextView(this);
        nameView.setId(R.id.description);
        setContentView(nameView);
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        Intent intent = getIntent();
        ServerId stopId = intent.getParcelableExtra(EXTRA_STOP_ID);
        TransitStop given = intent.getParcelableExtra(EXTRA_STOP);
        // A stop handed in through the intent skips the load entirely, so no request is made.
        if (given != null) {
            showStop(given);
            return;
        }
        MetroEntitiesLoader loader = new MetroEntitiesLoader(ActivityExtensions.getRequestContext(this), "StopDetailActivity");
        loader.idsCollection.add(MetroEntityType.TRANSIT_STOP, stopId);
        // Because the listener is tied to this activity, it is dropped when the activity stops.
        loader.loadAsync(new CancellationTokenSource()).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // If the result holds no entry for stopId, showStop gets null: it clears stop and
                // leaves the text as it was.
                showStop(task.getResult().stops.get(stopId));
            } else {
                Logger.error("StopDetailActivity", task.getException(), "failed to load stopId=%s", stopId);
            }
        });
    }

    /**
     * stop is overwritten even with null, while the name is updated only for a non-null stop.
     */
    private void showStop(@Nullable TransitStop transitStop) {
        stop = transitStop;
        if (transitStop != null) {
            nameView.setText(transitStop.name);
        }
    }
}
