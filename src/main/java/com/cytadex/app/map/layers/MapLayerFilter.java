/*
 * Keeps only map layers whose layer bits share at least one bit with the given mask of available
 * layers.
 */
package com.cytadex.app.map.layers;

import collections.Converter;

public final class MapLayerFilter implements Converter {
    public final int layerMask;

    public MapLayerFilter(int layerMask) {
        this.layerMask = layerMask;
    }

    @Override
    public final boolean accept(Object obj) {
        return (this.layerMask & ((MapLayersSettingsAdapter.UiMapLayer) obj).mapLayers) != 0;
    }
}
