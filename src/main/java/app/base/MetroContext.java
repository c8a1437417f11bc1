package app.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.l10n.LinePresentationType;
import com.cytadex.l10n.LinePresenter;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitAgency;

import metro.MetroInfo;

import java.util.Map;

/**
 * The metro area that the user is in, the "METRO_CONTEXT" app-data part, which the application serves
 * as its "metro_context" service: the metro's info and its agencies by their server ids.
 */
public class MetroContext {

    @NonNull
    public final MetroInfo metroInfo;

    @NonNull
    private final Map<ServerId, TransitAgency> agencies;

    public MetroContext(@NonNull MetroInfo metroInfo, @NonNull Map<ServerId, TransitAgency> agencies) {
        this.metroInfo = metroInfo;
        this.agencies = agencies;
    }

    /** The metro's agency of that id, or null. */
    public TransitAgency getAgency(@NonNull ServerId agencyId) {
        return agencies.get(agencyId);
    }

    /** The presenter of the metro's lines on a screen of that type. */
    @NonNull
    public LinePresenter getPresenter(@NonNull LinePresentationType type) {
        return new LinePresenter(type);
    }

    public static MetroContext get(@NonNull Context context) {
        return (MetroContext) context.getApplicationContext().getSystemService("metro_context");
    }
}
