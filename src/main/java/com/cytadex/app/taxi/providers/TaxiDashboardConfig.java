package com.cytadex.app.taxi.providers;

/**
 * A taxi provider's row on the dashboard: the section that hosts it (type), its texts, when it
 * shows (conditions), its call to action (accessoryText) and the deep link that the row opens.
 */
public final class TaxiDashboardConfig {
    public final String type;
    public final String title;
    public final String subtitle;
    public final TaxiVisibility conditions;
    public final TaxiButtonSpec accessoryText;
    public final String deepLink;

    public TaxiDashboardConfig(String type, String title, String subtitle, TaxiVisibility conditions,
            TaxiButtonSpec accessoryText, String deepLink) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.conditions = conditions;
        this.accessoryText = accessoryText;
        this.deepLink = deepLink;
    }
}
