/*
 * Handles a tap on a checkable layer row by flipping its check mark and adding or removing that
 * layer's bits in the layers setting held by the adapter.
 */
package com.cytadex.app.map.layers;

import android.view.View;
import android.widget.CheckedTextView;

import maplayers.MapLayersSetting;

public final class MapLayerToggleListener implements View.OnClickListener {
    public final MapLayersSettingsAdapter adapter;
    public final MapLayersSettingsAdapter.UiMapLayer layer;

    public MapLayerToggleListener(MapLayersSettingsAdapter mapLayersSettingsAdapter, MapLayersSettingsAdapter.UiMapLayer uiMapLayer) {
        this.adapter = mapLayersSettingsAdapter;
        this.layer = uiMapLayer;
    }

    @Override
    public final void onClick(View view) {
        CheckedTextView checkedTextView = (CheckedTextView) view;
        MapLayersSetting layersSetting = this.adapter.layersSetting;
        // The state is read before it is flipped, so isChecked is the old state, and an unchecked
        // row becomes checked and has its bits OR-ed in.
        boolean isChecked = checkedTextView.isChecked();
        checkedTextView.setChecked(!isChecked);
        MapLayersSettingsAdapter.UiMapLayer uiMapLayer = this.layer;
        if (!isChecked) {
            layersSetting.setLayers(layersSetting.getLayers() | uiMapLayer.mapLayers);
            return;
        }
        // Unchecking clears only this layer's bits with AND NOT: for example, a setting of 0b0111
        // minus a layer of 0b0010 gives 0b0101.
        layersSetting.setLayers(layersSetting.getLayers() & (~uiMapLayer.mapLayers));
    }
}
