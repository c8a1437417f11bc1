package topup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsFlowKey;

import analytics.FlowRecord;

/** The app flow's record that the user went to the top-up page to buy credit, for the analytics stream. */
public final class TopUpPurchaseEvent extends FlowRecord {

    public TopUpPurchaseEvent(@NonNull Context context) {
        super(context, AnalyticsFlowKey.APP);
    }
}
