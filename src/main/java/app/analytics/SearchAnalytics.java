package app.analytics;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;

import analytics.AnalyticsEvent;

/**
 * The summary of a search over a list that it follows as a scroll listener: the last query. The
 * screen marks it started once shown.
 */
public final class SearchAnalytics extends RecyclerView.OnScrollListener {

    public String query;
    public boolean started;

    public void setQuery(String query) {
        this.query = query;
    }

    @NonNull
    public AnalyticsEvent build() {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        builder.addString(AnalyticsAttributeKey.TYPE, "search");
        builder.addOptionalString(AnalyticsAttributeKey.QUERY_STRING, query);
        return builder.build();
    }
}
