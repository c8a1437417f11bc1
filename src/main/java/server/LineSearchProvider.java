package server;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLineGroup;

import java.util.Collection;
import java.util.HashMap;

/** The line rows of one metro revision's line groups, from the metro entities that the app holds of it. */
public final class LineSearchProvider {
    @NonNull
    private final ServerId metroId;
    private final long metroRevision;

    public LineSearchProvider(@NonNull ServerId metroId, long metroRevision) {
        this.metroId = metroId;
        this.metroRevision = metroRevision;
    }

    /** The row of each of the line groups that the metro's entities hold, by line group id; the others are left out. */
    @NonNull
    public HashMap<ServerId, SearchLineItem> getLineItems(@NonNull Context context, @NonNull Collection<ServerId> lineGroupIds) {
        HashMap<ServerId, SearchLineItem> items = new HashMap<>();
        for (TransitLineGroup lineGroup : CytadexAppContext.fromContext(context, CytadexApplication.class)
                .getMetroDal(metroId, metroRevision).lineGroupDal().getByIds(context, lineGroupIds).values()) {
            items.put(lineGroup.serverId, SearchLineItem.of(context, lineGroup));
        }
        return items;
    }
}
