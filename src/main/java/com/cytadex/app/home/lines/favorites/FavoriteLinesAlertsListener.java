/*
 * Handles the result of the service-alert digest request for favorite lines. On a response, it
 * flattens the digests from every map entry into one list. It then gives each favorite line item
 * the first digest whose line group id equals the item's server id. On completion, it drops the
 * fragment's pending request and recomputes the empty state.
 */
package com.cytadex.app.home.lines.favorites;

import androidx.work.j_2;

import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.Response2;
import com.cytadex.network.model.ServerId;
import com.cytadex.dordenex.LineServiceAlertDigest;

import app.dordenex.network.ServiceAlertDigestsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Favorite lines alerts request listener. */
public final class FavoriteLinesAlertsListener extends j_2 {
    public final FavoriteLinesFragment fragment;

    public FavoriteLinesAlertsListener(FavoriteLinesFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final void a(CytadexRequest request, Response2 response) {
        ServiceAlertDigestsParser alertsResponse = (ServiceAlertDigestsParser) response;
        List<LineServiceAlertDigest> dordeNex = new ArrayList<>();
        // Digests are grouped per line in a map; only the values are needed, because matching uses
        // each digest's own line group id.
        for (List<LineServiceAlertDigest> agencyDigests : alertsResponse.digests.digestsByLine.values()) {
            dordeNex.addAll(agencyDigests);
        }
        FavoriteLinesFragment.FavoriteLinesAdapter adapter = fragment.adapter;

        Iterator sectionIterator = Collections.unmodifiableList(adapter.sections).iterator();
        while (sectionIterator.hasNext()) {
            FavoriteLinesFragment.FavoriteStopSection section = (FavoriteLinesFragment.FavoriteStopSection) sectionIterator.next();
            for (FavoriteLinesFragment.FavoriteLineItem favoriteLineItem : section.items) {
                // The first matching digest wins; an item with no match keeps whatever alert it
                // already had.
                for (LineServiceAlertDigest serviceAlertDigest : dordeNex) {
                    ServerId lineServerId = serviceAlertDigest.line.lineGroupId;
                    if (favoriteLineItem.line.serverId.equals(lineServerId)) {
                        favoriteLineItem.serviceAlert = serviceAlertDigest;
                        break;
                    }
                }
            }
        }

        // Redraws only when at least one digest arrived; with an empty list no item could have
        // changed.
        if (!dordeNex.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void c(CytadexRequest request, boolean isTimeout) {
        // Clearing the reference marks the request as finished before the empty state is
        // recomputed from it.
        fragment.dordeNexRequest = null;
        fragment.updateEmptyState();
    }
}
