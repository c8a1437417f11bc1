package com.cytadex.map;

import com.cytadex.commons.geo.LatLonE6;

import java.util.ArrayList;
import java.util.List;

/** The places that a screen has pinned on its map, in the order they were pinned. */
public final class MapItemsTracker {
    public final List<LatLonE6> locations = new ArrayList<>();
}
