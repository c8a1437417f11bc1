/*
 * Turns the metro's Twitter feed response into a TwitterFeeds model that groups line feeds under
 * their agencies. A first pass over the feeds collects line ids so all lines are resolved in one
 * batched lookup through the metro's line search provider. A second pass sorts each feed into
 * agency or line structures. The request must be a MetroTwitterFeedsRequest, because its Android
 * context and MetroContext drive the lookup.
 */
package app.dordenex.network;

import android.content.Context;

import app.base.MetroContext;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.commons.utils.collections.CollectionHashMap;
import com.cytadex.database.DbEntityRef;
import com.cytadex.home.lines.search.SearchLineItem;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitAgency;
import com.tranzmate.cytadex.protocol.twitterservicealerts.MVGetMetroTwitterFeedsResponse;
import com.tranzmate.cytadex.protocol.twitterservicealerts.MVTwitterFeed;
import com.tranzmate.cytadex.protocol.twitterservicealerts.MVTwitterFeedType;

import model.TwitterFeeds;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import collections.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;

public class MetroTwitterFeedsParser extends ThriftResponseParser {
    public TwitterFeeds feeds;

    public MetroTwitterFeedsParser() {
        super(MVGetMetroTwitterFeedsResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase request, TBase response) throws IOException, BadResponseException, ServerException {
        // The request is cast without a check, so this parser only works with a
        // MetroTwitterFeedsRequest; any other request type throws ClassCastException here.
        MetroTwitterFeedsRequest twitterRequest = (MetroTwitterFeedsRequest) request;
        List<MVTwitterFeed> feeds = ((MVGetMetroTwitterFeedsResponse) response).feeds;
        // With no feeds, an empty TwitterFeeds is stored and the line lookup below is skipped.
        if (CollectionUtils.isEmpty(feeds)) {
            this.feeds = TwitterFeeds.empty();
            return;
        }

        Context context = twitterRequest.androidContext;
        MetroContext metroContext = twitterRequest.metroContext;

        // Only LINE feeds are collected here. The set collapses repeated line ids, so each line is
        // looked up once.
        Set<ServerId> linesIds = new HashSet<>();
        for (MVTwitterFeed feed : feeds) {
            if (feed.feedType == MVTwitterFeedType.LINE)
                linesIds.add(new ServerId(feed.refId));
        }

        CytadexAppContext appContext = CytadexAppContext.fromContext(context, CytadexApplication.class);
        // Line ids missing from the returned map are dropped in the second pass, along with their
        // handles.
        Map<ServerId, SearchLineItem> linesMap = appContext.getComponentFor(metroContext.metroInfo).getLineSearchProvider().getLineItems(context, linesIds);

        // The insertion-ordered sets keep agencies in the order they first appear. For example,
        // feeds [agency A, line of agency B, agency C] give agencyIds [A, C] and linesAgencyIds
        // [B].
        Set<ServerId> agencyIds = new LinkedHashSet<>();
        Map<ServerId, String> agencyHandles = new HashMap<>();
        Set<ServerId> linesAgencyIds = new LinkedHashSet<>();
        CollectionHashMap.ArrayListHashMap<ServerId, ServerId> linesByAgency = new CollectionHashMap.ArrayListHashMap<>();
        Map<ServerId, String> lineHandles = new HashMap<>();

        for (MVTwitterFeed feed : feeds) {
            ServerId refId = new ServerId(feed.refId);
            String handle = feed.handle;
            // Only AGENCY and LINE feeds are handled; feeds of any other type are ignored.
            switch (feed.feedType) {
                case AGENCY:
                    agencyIds.add(refId);
                    // If one agency id appears twice, it stays once in agencyIds and the later
                    // handle replaces the earlier one.
                    agencyHandles.put(refId, handle);
                    break;

                case LINE:
                    SearchLineItem lineItem = linesMap.get(refId);
                    if (lineItem != null) {
                        DbEntityRef<TransitAgency> agency = lineItem.agency;
                        // A resolved line with no agency reference keeps its handle but is not
                        // listed under any agency.
                        if (agency != null) {
                            linesAgencyIds.add(agency.getServerId());
                            linesByAgency.addValue(agency.getServerId(), refId);
                        }
                        lineHandles.put(refId, handle);
                    }
                    break;
            }
        }

        // The ordered sets are copied into lists here, and the full linesMap is handed on with the
        // grouped data.
        this.feeds = new TwitterFeeds(
                new ArrayList<>(agencyIds),
                agencyHandles,
                new ArrayList<>(linesAgencyIds),
                linesByAgency,
                lineHandles,
                linesMap
        );
    }
}
