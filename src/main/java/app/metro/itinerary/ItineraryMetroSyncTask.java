/*
 * Reloads the metro context for a server id off the main thread, then reports the outcome to
 * analytics and either starts a payment summary step or tells the activity that the sync failed.
 * doInBackground returns a Boolean, and onPostExecute receives it as its argument. The activity
 * plays three parts: it receives the analytics event, it supplies the lifecycle for the follow-up
 * listener, and it gets the failure callback.
 */
package app.metro.itinerary;

import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.itinerary.external.ExternalItineraryActivity;
import com.cytadex.app.tod.PaymentSummaryTask;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.request.ServerException;
import com.cytadex.network.model.ServerId;

import analytics.AnalyticsEvent;

import app.events.CallbackRouter;

import metro.MetroContextLoader;

import tasks.AsyncTaskBase;

import java.io.IOException;

public final class ItineraryMetroSyncTask extends AsyncTaskBase {
    public final ExternalItineraryActivity activity;
    /**
     * Used only after a successful sync, for the payment summary task and its completion router;
     * the id that is actually loaded comes from the execute arguments.
     */
    public final ServerId serverId;

    public ItineraryMetroSyncTask(ExternalItineraryActivity externalItineraryActivity, ServerId serverId) {
        this.activity = externalItineraryActivity;
        this.serverId = serverId;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        ServerId[] serverIds = (ServerId[]) objects;
        try {
            MetroContextLoader metroContextLoader = (MetroContextLoader) CytadexAppApplication.getInstance().appDataManager.dataParts.get("METRO_CONTEXT");
            ExternalItineraryActivity activity1 = this.activity;
            // Only the first execute argument is loaded and any further ids are ignored; an empty
            // array fails with an index error.
            ServerId metroId = serverIds[0];
            AppDataManager dataManager = CytadexAppApplication.getInstance().appDataManager;
            metroContextLoader.loadMetroContext(activity1, metroId, dataManager, false, true, false);
        } catch (IOException | ServerException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    @Override
    public final void onPostExecute(Object object) {
        Boolean result = (Boolean) object;
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.METRO_SYNC);
        analyticsEventBuilder.putValue(AnalyticsAttributeKey.SUCCESS, result);
        AnalyticsEvent analyticsEvent = analyticsEventBuilder.build();
        ExternalItineraryActivity activity1 = this.activity;
        activity1.submit(analyticsEvent);

        if (result) {
            // The summary runs on the computation executor, and binding the listener to the
            // activity ties its delivery to that activity's lifecycle.
            Tasks.call(CytadexExecutors.COMPUTATION, new PaymentSummaryTask(2, activity1, this.serverId))
                    .addOnCompleteListener(activity1, new CallbackRouter(8, activity1, this.serverId));
        } else {
            activity1.onMetroSyncFailed();
        }
    }
}
