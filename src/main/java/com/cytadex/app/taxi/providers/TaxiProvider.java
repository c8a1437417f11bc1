package com.cytadex.app.taxi.providers;

import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;

/**
 * A taxi provider of the user's metro, from its taxi configuration: its names, icon, the payment
 * context that connects it, its app, its dashboard row, its trip planner look, its button on the
 * nearby map and what its orders may carry (each null when it has none).
 */
public final class TaxiProvider {
    public final ServerId id;
    public final String analyticName;
    public final String name;
    public final Image icon;
    public final String paymentContext;
    public final TaxiAppInfo appInfo;
    public final TaxiDashboardConfig dashboardConfig;
    public final TaxiTripPlanConfig tripPlanConfig;
    public final TaxiFabConfig fabConfig;
    public final TaxiOrderConfig orderConfig;
    /** How long after now an on-demand booking proposes its pickup; the taxi configuration gives none, so 0 (none). */
    public long pollDelta;

    public TaxiProvider(ServerId id, String analyticName, String name, Image icon, String paymentContext,
            TaxiAppInfo appInfo, TaxiDashboardConfig dashboardConfig) {
        this(id, analyticName, name, icon, paymentContext, appInfo, dashboardConfig, null);
    }

    public TaxiProvider(ServerId id, String analyticName, String name, Image icon, String paymentContext,
            TaxiAppInfo appInfo, TaxiDashboardConfig dashboardConfig, TaxiTripPlanConfig tripPlanConfig) {
        this(id, analyticName, name, icon, paymentContext, appInfo, dashboardConfig, tripPlanConfig, null);
    }

    public TaxiProvider(ServerId id, String analyticName, String name, Image icon, String paymentContext,
            TaxiAppInfo appInfo, TaxiDashboardConfig dashboardConfig, TaxiTripPlanConfig tripPlanConfig, TaxiFabConfig fabConfig) {
        this(id, analyticName, name, icon, paymentContext, appInfo, dashboardConfig, tripPlanConfig, fabConfig, null);
    }

    public TaxiProvider(ServerId id, String analyticName, String name, Image icon, String paymentContext, TaxiAppInfo appInfo,
            TaxiDashboardConfig dashboardConfig, TaxiTripPlanConfig tripPlanConfig, TaxiFabConfig fabConfig, TaxiOrderConfig orderConfig) {
        this.id = id;
        this.analyticName = analyticName;
        this.name = name;
        this.icon = icon;
        this.paymentContext = paymentContext;
        this.appInfo = appInfo;
        this.dashboardConfig = dashboardConfig;
        this.tripPlanConfig = tripPlanConfig;
        this.fabConfig = fabConfig;
        this.orderConfig = orderConfig;
    }
}
