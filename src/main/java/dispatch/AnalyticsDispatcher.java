package dispatch;

import com.cytadex.analytics.AnalyticsFlowKey;

import java.util.HashMap;
import java.util.Map;

/** The analytics flow of each screen, keyed by the screen's class name. */
public final class AnalyticsDispatcher {

    public final Map<String, AnalyticsFlowKey> flows = new HashMap<>();
}
