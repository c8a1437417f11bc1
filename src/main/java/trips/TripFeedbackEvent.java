package trips;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.tranzmate.cytadex.protocol.kinesis.MVTripConfirmationFeedback;

import analytics.AnalyticsEvent;
import analytics.FlowRecord;

/**
 * The trip confirmation flow's record of the user's answer, for the analytics stream: one response event with the
 * confirmation's encoded payload as its id and the feedback as its reason.
 */
public final class TripFeedbackEvent extends FlowRecord {

    public TripFeedbackEvent(@NonNull Context context, @NonNull String encodedPayload, @NonNull MVTripConfirmationFeedback feedback) {
        super(context, AnalyticsFlowKey.TRIP_CONFIRMATION);
        addEvent(new AnalyticsEvent.Builder(AnalyticsEventKey.RESPONSE)
                .put(AnalyticsAttributeKey.ID, encodedPayload)
                .put(AnalyticsAttributeKey.REASON, feedback.name())
                .build());
    }
}
