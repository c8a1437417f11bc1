/*
 * Opens a dropdown popup of map layer toggles when the anchor is clicked. It first records an
 * open-popup analytics event listing the available layers and the layers currently set. It then
 * keeps the UiMapLayer values that overlap the available-layers mask and shows them in a grid
 * backed by a MapLayersSettingsAdapter. When the popup closes, a PopupDismissListener built from
 * the same DataRefresher and application context takes over.
 */
package com.cytadex.app.map.layers;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;

import maplayers.DataRefresher;
import maplayers.PopupDismissListener;

import transport.TransportTypeIds;

import collections.CollectionFilters;
import collections.CollectionUtils;

import java.util.ArrayList;
import java.util.EnumSet;

public final class MapLayersPopupClickListener implements View.OnClickListener {
    public final DataRefresher layersState;

    public MapLayersPopupClickListener(DataRefresher dataRefresher) {
        this.layersState = dataRefresher;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow popup;
        DataRefresher dataRefresher = this.layersState;
        View anchorView = dataRefresher.anchorView;
        // With no anchor view there is nothing to place the popup against, so the click does
        // nothing and no analytics are sent.
        if (anchorView != null) {
            Context context = anchorView.getContext();
            Context applicationContext = context.getApplicationContext();
            dataRefresher.analyticsRecorder.startFlow(applicationContext, AnalyticsFlowKey.POPUP);
            AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder(AnalyticsEventKey.OPEN_POPUP);
            analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "map_layers_filter");
            analyticsEventBuilder.putValues(AnalyticsAttributeKey.AVAILABLE_MAP_SETTINGS, TransportTypeIds.describe(dataRefresher.getAvailableLayers(), false));
            // The set layers are masked by the available ones, so enabled bits for layers not
            // offered here are not reported.
            analyticsEventBuilder.putValues(AnalyticsAttributeKey.SET_MAP_SETTINGS, TransportTypeIds.describe(dataRefresher.getAvailableLayers() & dataRefresher.enabledLayers.getLayers(), false));
            dataRefresher.analyticsRecorder.submitEvent(AnalyticsFlowKey.POPUP, analyticsEventBuilder.build());
            ArrayList layers = CollectionFilters.filter(EnumSet.allOf(MapLayersSettingsAdapter.UiMapLayer.class), new MapLayerFilter(dataRefresher.getAvailableLayers()));
            // When no layer passes the filter, no popup is built or shown, although the open-popup
            // event has already been submitted above.
            if (!CollectionUtils.isEmpty(layers)) {
                popup = MapLayersPopupClickListener.createPopup(context, layers);
            } else {
                popup = null;
            }
            if (popup != null) {
                // A vertical offset of minus the anchor's height moves the popup up from below the
                // anchor, so that its top lines up with the anchor's top.
                popup.showAsDropDown(anchorView, 0, -anchorView.getHeight());
                popup.setOnDismissListener(new PopupDismissListener(dataRefresher, applicationContext));
            }
        }
    }

    private static PopupWindow createPopup(Context context, ArrayList layers) {
        View contentView = View.inflate(context, R.layout.map_settings_popup, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // One layer gets one column, and two or more layers get two columns; an empty list never
        // reaches this method.
        int min = Math.min(layers.size(), 2);
        recyclerView.setLayoutManager(new GridLayoutManager(context, min));
        recyclerView.setAdapter(new MapLayersSettingsAdapter(context, layers));
        // A size of 0 with mode 0 (UNSPECIFIED) lets the content take its natural size, and that
        // measured size then sets the popup's width and height.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        contentView.measure(makeMeasureSpec, makeMeasureSpec);
        PopupWindow popupWindow = new PopupWindow(contentView.getContext());
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(contentView.getMeasuredWidth());
        popupWindow.setHeight(contentView.getMeasuredHeight());
        // Lets a touch outside the popup reach the window, so the popup can be dismissed that way.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOverlapAnchor(false);
        return popupWindow;
    }
}
