/*
 * Builds the app's shared image encoding tables: two type-tagged mappers that encode Image and
 * ImageRef values, string names for bundled resource images, map anchor points per resource, and a
 * table that ties resource IDs to MVClientImage values or local negative codes. The constructor
 * does all the work in a fixed order. It builds the coders first, then the names, then the anchors
 * and image codes, and marks each IntegerValue table initialized under its own lock once it is
 * filled. It ends by checking that every resource given an image code also has a name, and throws
 * ApplicationBugException otherwise. One instance is held in the static instance reference, and
 * getInstance fails until one has been stored there.
 */
package com.cytadex.image;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import androidx.annotation.NonNull;


import com.cytadex.app.CytadexAppApplication;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.image.model.ImageRefWithPartialParams;
import com.cytadex.image.model.ImageSet;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.RemoteImage;
import com.cytadex.image.model.RemoteImageRef;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.image.model.ResourceImageRef;
import com.cytadex.core.model.image.UriImage;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.clientimages.MVClientImage;

import com.cytadex.image.model.ImageRefSet;

import serialization.RouteTypeMapper;

import utils.IntegerValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Abstract, so only a subclass is ever constructed. The sanity check at the end of the constructor
 * reports that subclass's simple name through getClass(), not this class's name.
 */
public abstract class ImageCoders
{
    /**
     * Taken from the application, so it outlives any single activity and can be kept in this
     * long-lived object.
     */
    @NonNull
    public final Context context;

    /**
     * Maps resource IDs to the string names used when resource images are encoded, plus extra
     * alias names for some IDs. The resource coders get this object before any name is put into
     * it, so it must be complete before those coders are used.
     */
    @NonNull
    public final IntegerValue<String> imageNames;

    /**
     * Maps resource IDs to integer image codes, either MVClientImage values or local negative
     * literals. One resource can appear under several codes, for example every transparent
     * placeholder. Its idsByValue view feeds the final sanity check.
     */
    @NonNull
    public final IntegerValue<Integer> resourceIds;

    /**
     * Anchor points keyed by resource ID. Resources that are never put here have no entry, and
     * SparseArray.get returns null for them unless a default is supplied.
     */
    @NonNull
    public final SparseArray<PointF> anchors;

    /**
     * Built on imageCoder, so every image inside a set is encoded with the same tags as a single
     * image.
     */
    @NonNull
    public final ImageSet.Coder imageSetCoder;

    /**
     * Built on imageRefCoder, including the self-referencing partial-params entry.
     */
    @NonNull
    public final ImageRefSet.Coder imageRefSetCoder;

    /**
     * Type-tagged mapper for Image values: tag 1 is ResourceImage, 3 is RemoteImage and 4 is
     * UriImage. Tag 2 is not registered in this mapper.
     */
    @NonNull
    public final RouteTypeMapper<Image> imageCoder;

    /**
     * Raw-typed mapper for image references: tag 1 is ResourceImageRef, 2 is RemoteImageRef and 3
     * is ImageRefWithPartialParams. The tag 3 coder delegates back into this same mapper.
     */
    @NonNull
    public final RouteTypeMapper imageRefCoder;

    /**
     * The order of the steps matters. Coders are created before the tables they read are filled.
     * imageRefCoder must exist before it can be wired in as its own entry's delegate. Both name
     * and code tables must be complete before the sanity check compares them.
     */
    public ImageCoders(@NonNull CytadexAppApplication application)
    {
        context = application.getApplicationContext();

        // Starts empty and is filled below, after the ResourceImage coders have already taken a
        // reference to it.
        imageNames = new IntegerValue<>();
        anchors = new SparseArray<>();

        // Raw builder, so the add calls below are not type-checked against Image.
        RouteTypeMapper.Builder imageCoderBuilder = new RouteTypeMapper.Builder<>();

        // One coder instance is passed to add twice, once for each direction the builder takes. It
        // resolves resource images through the shared imageNames table.
        ResourceImage.Coder resourceImageCoder = new ResourceImage.Coder(imageNames);
        imageCoderBuilder.add(1, ResourceImage.class, resourceImageCoder, resourceImageCoder);
        // RemoteImage and UriImage use static shared coders, while the resource coder needs this
        // instance's name table.
        imageCoderBuilder.add(3, RemoteImage.class, RemoteImage.CODER, RemoteImage.CODER);
        imageCoderBuilder.add(4, UriImage.class, UriImage.CODER, UriImage.CODER);
        imageCoder = imageCoderBuilder.build();

        // The same mapper is passed for both constructor arguments, matching how each add call
        // receives one coder twice.
        imageSetCoder = new ImageSet.Coder(imageCoder, imageCoder);

        RouteTypeMapper.Builder imageRefCoderBuilder = new RouteTypeMapper.Builder<>();

        // Like the image coder, it reads names from imageNames, so resource refs and resource
        // images share one naming scheme.
        ResourceImageRef.Coder resourceImageRefCoder = new ResourceImageRef.Coder(imageNames);

        imageRefCoderBuilder.add(1, ResourceImageRef.class, resourceImageRefCoder, resourceImageRefCoder);
        imageRefCoderBuilder.add(2, RemoteImageRef.class, RemoteImageRef.CODER, RemoteImageRef.CODER);

        // Created before the mapper it delegates to exists; its delegateCoder is filled in only
        // after build().
        ImageRefWithPartialParams.Coder imageRefWithPartialParamsCoder = new ImageRefWithPartialParams.Coder(0, ImageRefWithPartialParams.class);
        imageRefCoderBuilder.add(3, ImageRefWithPartialParams.class, imageRefWithPartialParamsCoder, imageRefWithPartialParamsCoder);

        // Must be built before the next step, because the partial-params coder registered under
        // tag 3 needs this finished mapper as its delegate.
        imageRefCoder = imageRefCoderBuilder.build();
        // Guards the one-time wiring. A non-null delegate here means this freshly created coder
        // was already wired, which the constructor treats as a bug rather than overwriting it.
        if (imageRefWithPartialParamsCoder.delegateCoder != null)
        {
            throw new ApplicationBugException("delegate coder may not be re-set");
        }
        // Closes the cycle: ImageRefWithPartialParams values are encoded through the full ref
        // mapper, which can again contain any registered ref type, including itself.
        imageRefWithPartialParamsCoder.delegateCoder = imageRefCoder;

        // Created only after the delegate is set, so the set coder never sees the partial-params
        // coder unwired.
        imageRefSetCoder = new ImageRefSet.Coder(imageRefCoder, imageRefCoder);

        // The chained assignment sets the final field and a local alias to one object. Everything
        // below writes through localResourceIds, and the same object is later locked and checked.
        final IntegerValue<Integer> localResourceIds = resourceIds = new IntegerValue<>();

        // Each put ties a resource ID to its primary encoded name. Aliases are added only after
        // all primary names, further down.
        imageNames.put(R.drawable.img_map_station_blank, "station_fallback_17");
        imageNames.put(R.drawable.img_map_station_bus, "station_bus_17");
        imageNames.put(R.drawable.img_map_station_cablecar, "station_cablecar_17");
        imageNames.put(R.drawable.img_map_station_ferry, "station_ferry_17");
        imageNames.put(R.drawable.img_map_station_funicular, "station_funicular_17");
        imageNames.put(R.drawable.img_map_station_gondola, "station_gondola_17");
        imageNames.put(R.drawable.img_map_station_rail, "station_rail_17");
        imageNames.put(R.drawable.img_map_station_subway, "station_subway_17");
        imageNames.put(R.drawable.img_map_station_tram, "station_tram_17");
        imageNames.put(R.drawable.ic_transit_type_bus_24_on_surface, "transit_type_bus_l");
        imageNames.put(R.drawable.ic_transit_type_bus_16_on_surface, "transit_type_bus_s");
        imageNames.put(R.drawable.ic_transit_type_cable_car_24_on_surface, "transit_type_cabel_car_l"); // Misspelled key is kept as is
        imageNames.put(R.drawable.ic_transit_type_cable_car_16_on_surface, "transit_type_cable_car_s");
        imageNames.put(R.drawable.ic_transit_type_ferry_24_on_surface, "transit_type_ferry_l");
        imageNames.put(R.drawable.ic_transit_type_ferry_16_on_surface, "transit_type_ferry_s");
        imageNames.put(R.drawable.ic_transit_type_funicular_24_on_surface, "transit_type_funicular_l");
        imageNames.put(R.drawable.ic_transit_type_funicular_16_on_surface, "transit_type_funicular_s");
        imageNames.put(R.drawable.ic_transit_type_gondola_24_on_surface, "transit_type_gondola_l");
        imageNames.put(R.drawable.ic_transit_type_gondola_16_on_surface, "transit_type_gondola_s");
        imageNames.put(R.drawable.ic_transit_type_rail_24_on_surface, "transit_type_rail_l");
        imageNames.put(R.drawable.ic_transit_type_rail_16_on_surface, "transit_type_rail_s");
        imageNames.put(R.drawable.ic_transit_type_subway_24_on_surface, "transit_type_subway_a_l");
        imageNames.put(R.drawable.ic_transit_type_subway_16_on_surface, "transit_type_subway_s");
        imageNames.put(R.drawable.ic_transit_type_tram_24_on_surface, "transit_type_tram_l");
        imageNames.put(R.drawable.ic_transit_type_tram_16_on_surface, "transit_type_tram_s");
        // Drawable and raw resources share this one table, so IDs from R.drawable and R.raw are
        // both keys of the same map.
        imageNames.put(R.drawable.mvf_transit_indicator, "transit_color_indicator");
        imageNames.put(R.drawable.mvf_transit_border_bg, "transit_border");
        imageNames.put(R.drawable.ic_home_24_on_surface_emphasis_low, "icon_home");
        imageNames.put(R.drawable.ic_work_24_on_surface_emphasis_low, "icon_work");
        imageNames.put(R.drawable.ic_pin_24_on_surface_emphasis_low, "icon_default");
        // Raw resources get names just like drawables, so raw-based images can be encoded by name
        // too.
        imageNames.put(R.raw.mvf_default_line, "icon_default_line");
        imageNames.put(R.raw.mvf_transit_line, "transit_line");
        imageNames.put(R.raw.mvf_iconified_transit_line, "iconified_transit_line");
        imageNames.put(R.raw.mvf_multi_line_itinerary, "mvf_multi_line_itinerary");
        imageNames.put(R.raw.mvf_station_multi_icons, "mvf_station_multi_icons");
        imageNames.put(R.drawable.img_general_station_funicular, "icon_general_station_funicular");
        imageNames.put(R.drawable.img_general_station_gondola, "icon_general_station_gondola");
        imageNames.put(R.drawable.img_general_station_cablecar, "icon_general_station_cable");
        imageNames.put(R.drawable.img_general_station_ferry, "icon_general_station_ferry");
        imageNames.put(R.drawable.img_general_station_bus, "icon_general_station_bus");
        imageNames.put(R.drawable.img_general_station_rail, "icon_general_station_rail");
        imageNames.put(R.drawable.img_general_station_subway, "icon_general_station_subway");
        imageNames.put(R.drawable.img_general_station_tram, "icon_general_station_tram");
        imageNames.put(R.drawable.img_generic_station, "icon_generic_station");
        imageNames.put(R.drawable.ic_poi_location_24_on_surface_emphasis_high, "icon_general_location");
        imageNames.put(R.drawable.ic_poi_city, "icon_poi_city");
        imageNames.put(R.drawable.ic_poi_street_24_on_surface_emphasis_high, "icon_poi_street");
        // The encoded name does not have to match the resource's own name. This 24dp drawable is
        // written out as "ic_poi_business_20dp_gray68", and the lookup goes by that string, not by
        // the file name.
        imageNames.put(R.drawable.ic_poi_business_24_on_surface_emphasis_high, "ic_poi_business_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_shopping_24_on_surface_emphasis_high, "ic_poi_shopping_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_pharm_24_on_surface_emphasis_high, "ic_poi_pharm_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_education_24_on_surface_emphasis_high, "ic_poi_education_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_airport_24_on_surface_emphasis_high, "ic_poi_airport_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_amusement_park_24_on_surface_emphasis_high, "ic_poi_amusement_park_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_bank_24_on_surface_emphasis_high, "ic_poi_bank_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_pub_24_on_surface_emphasis_high, "ic_poi_pub_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_bus_station_24_on_surface_emphasis_high, "ic_poi_bus_station_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_cafe_24_on_surface_emphasis_high, "ic_poi_cafe_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_casino_24_on_surface_emphasis_high, "ic_poi_casino_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_church_24_on_surface_emphasis_high, "ic_poi_church_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_firestation_24_on_surface_emphasis_high, "ic_poi_firestation_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_gas_station_24_on_surface_emphasis_high, "ic_poi_gas_station_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_hindu_temple_24_on_surface_emphasis_high, "ic_poi_hindu_temple_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_hospital_24_on_surface_emphasis_high, "ic_poi_hospital_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_library_24_on_surface_emphasis_high, "ic_poi_library_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_government_office_24_on_surface_emphasis_high, "ic_poi_government_office_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_mosque_24_on_surface_emphasis_high, "ic_poi_mosque_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_movie_theatre_24_on_surface_emphasis_high, "ic_poi_movie_theatre_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_museum_24_on_surface_emphasis_high, "ic_poi_museum_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_park_24_on_surface_emphasis_high, "ic_poi_park_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_parking_24_on_surface_emphasis_high, "ic_poi_parking_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_police_24_on_surface_emphasis_high, "ic_poi_police_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_post_office_24_on_surface_emphasis_high, "ic_poi_post_office_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_food_24_on_surface_emphasis_high, "ic_poi_food_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_stadium_24_on_surface_emphasis_high, "ic_poi_stadium_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_synagogue_24_on_surface_emphasis_high, "ic_poi_synagogue_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_taxi_24_on_surface_emphasis_high, "ic_poi_taxi_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_tourism_24_on_surface_emphasis_high, "ic_poi_tourism_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_train_station_24_on_surface_emphasis_high, "ic_poi_train_station_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_zoo_24_on_surface_emphasis_high, "ic_poi_zoo_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_place_of_worship_24_on_surface_emphasis_high, "ic_poi_place_of_worship_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_neighborhood_24_on_surface_emphasis_high, "ic_poi_neighborhood_20dp_grey68");
        imageNames.put(R.drawable.ic_poi_intersection_24_on_surface_emphasis_high, "ic_poi_intersection_20dp_gray68");
        imageNames.put(R.drawable.ic_poi_plaza_24_on_surface_emphasis_high, "ic_poi_plaza_20dp_gray68");
        imageNames.put(R.raw.mvf_generic_colored_line_icon, "generic_colored_line_icon");
        imageNames.put(R.raw.mvf_generic_colored_icon, "generic_colored_icon");
        imageNames.put(R.drawable.mvf_line_color_circle, "line_color_circle");
        imageNames.put(R.drawable.mvf_line_color_square, "line_color_square");
        imageNames.put(R.drawable.mvf_bikes_station_pole, "bikes_layer_pole");
        imageNames.put(R.drawable.mvf_bikes_station_background, "bikes_layer_background");
        imageNames.put(R.drawable.mvf_bikes_station_bike, "bikes_layer_bike");
        imageNames.put(R.drawable.mvf_bikes_station_docking, "bikes_layer_docking");
        imageNames.put(R.drawable.mvf_bikes_station_badge_background, "bikes_layer_badge_background");
        imageNames.put(R.drawable.mvf_bikes_station_stroke, "bikes_layer_stroke");

        // Bicycle station images. Most of these also get local negative codes in resourceIds
        // below, which the final check requires to have names here.
        imageNames.put(R.raw.mvf_bike_station, "bike_station");
        imageNames.put(R.raw.mvf_bicycle_station, "bicycle_station");
        imageNames.put(R.raw.mvf_bicycle, "bicycle");
        imageNames.put(R.drawable.mvf_bicycle_background, "bicycle_background");
        imageNames.put(R.drawable.mvf_bicycle_icon, "bicycle_icon");
        imageNames.put(R.drawable.mvf_bicycle_dock_icon, "bicycle_dock_icon");
        imageNames.put(R.drawable.mvf_bicycle_station_background_large_padding, "bicycle_station_background_large_padding");
        imageNames.put(R.drawable.mvf_bicycle_station_background_small_padding, "bicycle_station_background_small_padding");
        imageNames.put(R.drawable.mvf_bicycle_station_icon, "bicycle_station_icon");
        imageNames.put(R.drawable.mvf_bicycle_station_dock_icon, "bicycle_station_dock_icon");
        imageNames.put(R.drawable.mvf_bicycle_station_pole, "bicycle_station_pole");

        // Drive-now station images. Two of these are also tied to MVClientImage codes and one to a
        // bottom-centre anchor further down.
        imageNames.put(R.drawable.mvf_drive_now_station_cluster, "drive_now_map_icon_cluster");
        imageNames.put(R.drawable.mvf_drive_now_station, "drive_now_map_icon");
        imageNames.put(R.raw.mvf_drive_now_cluster_station, "drive_now_cluster_station");

        // Ring marker parts. The marker itself is centre-anchored below, and all four get local
        // negative codes.
        imageNames.put(R.raw.map_ring_marker, "map_ring_marker");
        imageNames.put(R.drawable.map_ring_outer, "map_ring_outer");
        imageNames.put(R.drawable.map_ring_inner, "map_ring_inner");
        imageNames.put(R.drawable.map_ring_inner_small, "map_ring_inner_small");

        // Carpool service logos and related images. Several of the logos receive local negative
        // codes below, so each must keep its name here.
        imageNames.put(R.drawable.img_bicycle_illustration, "bikes_illustration");
        imageNames.put(R.drawable.waze_carpool_service_logo, "waze_carpool_service_logo");
        imageNames.put(R.drawable.img_waze_carpool, "img_waze_carpool");
        imageNames.put(R.drawable.klaxit_carpool_service_logo, "klaxit_carpool_service_logo");
        imageNames.put(R.drawable.karos_carpool_service_logo, "karos_carpool_service_logo");
        imageNames.put(R.drawable.blablalines_carpool_service_logo, "blablalines_carpool_service_logo");
        imageNames.put(R.drawable.mobicoop_carpool_service_logo, "mobicoop_carpool_service_logo");
        imageNames.put(R.drawable.ciligo_carpool_service_logo, "ciligo_carpool_service_logo");
        imageNames.put(R.drawable.padam_carpool_service_logo, "padam_carpool_service_logo");
        imageNames.put(R.raw.mvf_carpool_suggested_routes, "mvf_carpool_suggested_routes");

        // General point-of-interest markers and their backgrounds. The markers and backgrounds are
        // bottom-centre anchored below.
        imageNames.put(R.raw.map_general_poi, "map_general_poi");
        imageNames.put(R.raw.map_general_poi_selected, "map_general_poi_selected");
        imageNames.put(R.drawable.map_general_poi_bg, "map_general_poi_bg");
        imageNames.put(R.drawable.map_general_poi_bg_selected, "map_general_poi_bg_selected");
        imageNames.put(R.drawable.mvf_oval_background, "mvf_oval_background");
        imageNames.put(R.drawable.mvf_rounded_corners_background, "mvf_rounded_corners_background");
        imageNames.put(R.drawable.mvf_oval_border, "mvf_oval_border");

        // The selected circle marker is encoded under a name that differs from its resource name.
        imageNames.put(R.raw.map_circle_marker, "map_circle_marker");
        imageNames.put(R.raw.map_selected_circle_marker, "map_circle_marker_inner_border_40");
        imageNames.put(R.raw.mvf_map_direction_marker, "map_direction_marker");
        imageNames.put(R.raw.mvf_small_map_direction_marker, "small_map_direction_marker");
        imageNames.put(R.drawable.wdg_map_directional_arrow, "ic_arrow_upward_10dp_white");

        imageNames.put(R.drawable.large_map_icon_bg, "large_map_icon_bg");
        imageNames.put(R.drawable.small_map_icon_bg, "small_map_icon_bg");
        imageNames.put(R.drawable.mvf_clock_solid_16_surface_inverse_emphasis_medium, "mvf_clock_solid_16_surface_inverse_emphasis_medium");

        // Both scaled bus stop variants are bottom-centre anchored and have local negative codes
        // below.
        imageNames.put(R.raw.scaled_bus_stop, "scaled_bus_stop");
        imageNames.put(R.raw.scaled_bus_stop_wo_params, "scaled_bus_stop_wo_params");

        // Pathway icons in two sizes, each with its own name. All six are centre-anchored below.
        imageNames.put(R.drawable.img_pathway_entrance_24, "icon_default_pathway_entrance_m");
        imageNames.put(R.drawable.img_pathway_exit_24, "icon_default_pathway_exit_m");
        imageNames.put(R.drawable.img_pathway_both_24, "icon_default_pathway_both_m");
        imageNames.put(R.drawable.img_pathway_entrance_16, "icon_default_pathway_entrance_s");
        imageNames.put(R.drawable.img_pathway_exit_16, "icon_default_pathway_exit_s");
        imageNames.put(R.drawable.img_pathway_both_16, "icon_default_pathway_both_s");

        imageNames.put(R.drawable.img_gett_logo_36, "get_taxi_icon");
        imageNames.put(R.drawable.img_uber_logo_36, "uber_icon");

        // Here too the encoded names keep their own dp/gray suffixes, which differ from the
        // resource names.
        imageNames.put(R.drawable.ic_taxi_box_24_on_surface_emphasis_low, "ic_taxi_box_26dp_gray_24");
        imageNames.put(R.drawable.ic_wheelchair_16_on_surface_emphasis_high, "ic_wheelchair_12dp_gray68");
        imageNames.put(R.drawable.ic_wheelchair_16_on_surface, "ic_wheelchair_12dp_gray93");
        imageNames.put(R.drawable.ic_wheelchair_spannable_16_on_surface, "ic_wheelchair_12dp_gray93_spannable");
        imageNames.put(R.drawable.ic_wheelchair_spannable_16_on_surface_emphasis_high, "ic_wheelchair_spannable_16_on_surface_emphasis_high");
        imageNames.put(R.drawable.ic_home_24_on_surface_emphasis_high, "ic_home_22dp_gray68");
        imageNames.put(R.drawable.ic_work_24_on_surface_emphasis_high, "ic_work_22dp_gray68");
        imageNames.put(R.drawable.ic_pin_24_on_surface_emphasis_high, "ic_pin_22dp_gray68");
        imageNames.put(R.drawable.ic_favorite_24_on_surface_emphasis_high, "ic_favorite_22dp_gray68");
        imageNames.put(R.drawable.ic_recent_24_surface_inverse_emphasis_high, "ic_recent_22dp_gray68");
        imageNames.put(R.drawable.wait_mutli_transit_lines_titles_icon_seperator, "wait_mutli_transit_lines_titles_icon_seperator");
        imageNames.put(R.drawable.ic_clock_24_on_surface_emphasis_high, "ic_clock_25dp_gray68");
        imageNames.put(R.drawable.ic_bicycle_24_on_surface, "ic_bike_26dp_gray93");
        imageNames.put(R.drawable.ic_car_24_on_surface, "ic_car_26dp_gray93");
        imageNames.put(R.drawable.ic_scooter_24_on_surface, "ic_scooter_26dp_gray93");
        imageNames.put(R.drawable.ic_moped_24_on_surface, "ic_moped_26dp_gray93");

        // These three map images are also centre-anchored below.
        imageNames.put(R.drawable.ic_map_taxi_32, "ic_map_taxi_32");
        imageNames.put(R.drawable.img_map_vehicle, "img_map_vehicle");
        imageNames.put(R.drawable.img_map_autonomous_vehicle, "img_map_autonomous_vehicle");

        // The transparent colour resource's primary name. Many aliases and taxi and carpool codes
        // below point at this same ID, making it the shared placeholder.
        imageNames.put(R.color.transparent, "deprecated");

        // putAlias adds a second name for an ID that already has a primary name. Here the size-18
        // station names resolve to the same drawables as the size-17 names above.
        imageNames.putAlias(R.drawable.img_map_station_blank, "station_fallback_18");
        imageNames.putAlias(R.drawable.img_map_station_bus, "station_bus_18");
        imageNames.putAlias(R.drawable.img_map_station_cablecar, "station_cablecar_18");
        imageNames.putAlias(R.drawable.img_map_station_ferry, "station_ferry_18");
        imageNames.putAlias(R.drawable.img_map_station_funicular, "station_funicular_18");
        imageNames.putAlias(R.drawable.img_map_station_gondola, "station_gondola_18");
        imageNames.putAlias(R.drawable.img_map_station_rail, "station_rail_18");
        imageNames.putAlias(R.drawable.img_map_station_subway, "station_subway_18");
        imageNames.putAlias(R.drawable.img_map_station_tram, "station_tram_18");
        // Many names collapse onto the single transparent resource, so decoding any of them yields
        // the same placeholder image.
        imageNames.putAlias(R.color.transparent, "icon_volunteer");
        imageNames.putAlias(R.color.transparent, "icon_help");
        imageNames.putAlias(R.color.transparent, "color_black");
        imageNames.putAlias(R.color.transparent, "color_lux");
        imageNames.putAlias(R.color.transparent, "color_suv");
        imageNames.putAlias(R.color.transparent, "color_van");
        imageNames.putAlias(R.color.transparent, "color_x");
        imageNames.putAlias(R.color.transparent, "color_xl");
        imageNames.putAlias(R.color.transparent, "mono_black");
        imageNames.putAlias(R.color.transparent, "mono_lux");
        imageNames.putAlias(R.color.transparent, "mono_suv");
        imageNames.putAlias(R.color.transparent, "mono_van");
        imageNames.putAlias(R.color.transparent, "mono_x");
        imageNames.putAlias(R.color.transparent, "mono_xl");
        imageNames.putAlias(R.color.transparent, "map_black");
        imageNames.putAlias(R.color.transparent, "map_suv");
        imageNames.putAlias(R.color.transparent, "map_x");
        imageNames.putAlias(R.color.transparent, "map_xl");
        imageNames.putAlias(R.color.transparent, "map_van");
        imageNames.putAlias(R.color.transparent, "uber_map");
        imageNames.putAlias(R.color.transparent, "carpool_station");
        imageNames.putAlias(R.color.transparent, "carpool_station_cluster");
        imageNames.putAlias(R.color.transparent, "carpool_ride_cluster");
        // Small "_s" station names resolve to the same general station drawables as their
        // full-size names, mirroring the UI_*_STOP_S codes mapped below.
        imageNames.putAlias(R.drawable.img_general_station_funicular, "icon_general_station_funicular_s");
        imageNames.putAlias(R.drawable.img_general_station_gondola, "icon_general_station_gondola_s");
        imageNames.putAlias(R.drawable.img_general_station_cablecar, "icon_general_station_cable_s");
        imageNames.putAlias(R.drawable.img_general_station_ferry, "icon_general_station_ferry_s");
        imageNames.putAlias(R.drawable.img_general_station_bus, "icon_general_station_bus_s");
        imageNames.putAlias(R.drawable.img_general_station_rail, "icon_general_station_rail_s");
        imageNames.putAlias(R.drawable.img_general_station_subway, "icon_general_station_subway_s");
        imageNames.putAlias(R.drawable.img_general_station_tram, "icon_general_station_tram_s");

        // SetAsInitialized
        synchronized (imageNames)
        {
            // Set only after every put and putAlias. Writing it while holding the table's monitor
            // means a reader that checks the flag under the same lock also sees every entry added
            // before it.
            imageNames.initialized = true;
        }

        // Anchors are (x, y) fractions of the image's width and height. (0.5, 0.5) is the image
        // centre, while (0.5, 0.9) is horizontally centred and 90% of the way down, so a
        // 100-pixel-tall image is pinned 90 pixels from its top.
        PointF centerAnchor = new PointF(0.5F, 0.5F);
        PointF bottomCenterAnchor = new PointF(0.5F, 0.9F);
        PointF lowBottomCenterAnchor = new PointF(0.5F, 0.939F);

        // Map station pins use a point lower than the generic bottom-centre. At 0.939, a
        // 33-pixel-tall image is pinned about 31 pixels down.
        anchors.put(R.drawable.img_map_station_bus, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_cablecar, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_ferry, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_funicular, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_gondola, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_rail, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_subway, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_tram, lowBottomCenterAnchor);
        anchors.put(R.drawable.img_map_station_blank, lowBottomCenterAnchor);
        // The favourite station pin uses the ordinary bottom-centre anchor, unlike the 44-size
        // favourite icons that follow.
        anchors.put(R.drawable.ic_map_favorite_station, bottomCenterAnchor);

        // Anchor point of the favorite POI icons is slightly above the bottom center.
        PointF favoriteIconAnchor = new PointF(0.5F, 0.96F);
        anchors.put(R.drawable.ic_map_favorite_44_surface_dark, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_favorite_44_secondary, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_favorite_home_44_surface_dark, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_favorite_home_44_secondary, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_favorite_work_44_surface_dark, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_favorite_work_44_secondary, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_recent_44_on_surface_dark_emphasis_low, favoriteIconAnchor);
        anchors.put(R.drawable.ic_map_recent_44_secondary, favoriteIconAnchor);

        // User and centre markers are centred, so the point they mark sits under the middle of the
        // image.
        anchors.put(R.drawable.img_map_user_marker, centerAnchor);
        anchors.put(R.drawable.img_map_user_marker_arrow, centerAnchor);
        anchors.put(R.drawable.img_map_center_marker, centerAnchor);
        anchors.put(R.raw.map_ring_marker, centerAnchor);

        // Anchors apply to raw resources too, keyed by R.raw IDs in the same SparseArray.
        anchors.put(R.raw.scaled_bus_stop, bottomCenterAnchor);
        anchors.put(R.raw.scaled_bus_stop_wo_params, bottomCenterAnchor);

        anchors.put(R.raw.map_general_poi, bottomCenterAnchor);
        anchors.put(R.raw.map_general_poi_selected, bottomCenterAnchor);
        anchors.put(R.drawable.map_general_poi_bg, bottomCenterAnchor);
        anchors.put(R.drawable.map_general_poi_bg_selected, bottomCenterAnchor);
        anchors.put(R.raw.map_circle_marker, centerAnchor);
        anchors.put(R.raw.map_selected_circle_marker, centerAnchor);

        anchors.put(R.raw.mvf_map_direction_marker, centerAnchor);
        anchors.put(R.raw.mvf_small_map_direction_marker, centerAnchor);

        anchors.put(R.drawable.img_pathway_entrance_16, centerAnchor);
        anchors.put(R.drawable.img_pathway_entrance_24, centerAnchor);
        anchors.put(R.drawable.img_pathway_exit_16, centerAnchor);
        anchors.put(R.drawable.img_pathway_exit_24, centerAnchor);
        anchors.put(R.drawable.img_pathway_both_16, centerAnchor);
        anchors.put(R.drawable.img_pathway_both_24, centerAnchor);

        anchors.put(R.drawable.ic_map_pin_36_secondary, bottomCenterAnchor);

        anchors.put(R.drawable.ic_trip_start_16_on_surface_emphasis_high, centerAnchor);
        // 0.91666 is almost exactly 11/12. On an image 36 pixels tall it pins the point 33 pixels
        // down, 3 pixels above the bottom edge.
        anchors.put(R.drawable.ic_map_end_trip_36_secondary, new PointF(0.5F, 0.91666F));
        anchors.put(R.drawable.ic_map_intermediate_36_surface_inverse_emphasis_high, new PointF(0.5F, 0.91666F));
        anchors.put(R.drawable.ic_alternative_station_12, centerAnchor);

        anchors.put(R.drawable.ic_map_taxi_32, centerAnchor);
        anchors.put(R.drawable.img_map_vehicle, centerAnchor);
        anchors.put(R.drawable.img_map_autonomous_vehicle, centerAnchor);

        anchors.put(R.raw.mvf_bike_station, bottomCenterAnchor);
        anchors.put(R.raw.mvf_bicycle_station, bottomCenterAnchor);
        // Keys overwrite: a later put with the same resource ID replaces the earlier entry, so
        // each resource keeps only its last anchor.
        anchors.put(R.drawable.mvf_drive_now_station, bottomCenterAnchor);
        anchors.put(R.raw.mvf_drive_now_cluster_station, bottomCenterAnchor);
        anchors.put(R.drawable.mvf_drive_now_station, bottomCenterAnchor);

        //TOD: anchor points
        PointF bottomOfImageAnchor = new PointF(0.5F, 1.0F);
        // The destination image reuses the 0.91666 anchor, while the other images in this group
        // use bottomOfImageAnchor, the very bottom edge.
        anchors.put(R.drawable.wdg_tod_img_destination_36, new PointF(0.5F, 0.91666F));
        anchors.put(R.drawable.wdg_tod_img_pickup_location_24, bottomOfImageAnchor);
        anchors.put(R.drawable.wdg_tod_img_drop_off_24, bottomOfImageAnchor);
        anchors.put(R.drawable.img_tod_map_trip_start_24, bottomOfImageAnchor);
        anchors.put(R.drawable.img_tod_map_trip_end_24, bottomOfImageAnchor);
        anchors.put(R.drawable.img_tod_map_pickup_stop_24, bottomOfImageAnchor);
        anchors.put(R.drawable.img_tod_map_drop_off_stop_24, bottomOfImageAnchor);
        anchors.put(R.drawable.img_tod_map_selected_pickup_24, bottomOfImageAnchor);

        // Code table entries start here. The blank station drawable is given a fixed literal code
        // rather than an MVClientImage value.
        localResourceIds.put(R.drawable.img_map_station_blank, -4242);
        // writeImageValue records the resource ID under the given MVClientImage code. These are
        // the size-17 map stop images, whose size-18 codes are added further down.
        IntegerValue.writeImageValue(MVClientImage.MAP_BUS_STOP_17, localResourceIds, R.drawable.img_map_station_bus);
        IntegerValue.writeImageValue(MVClientImage.MAP_CABLE_CAR_STOP_17, localResourceIds, R.drawable.img_map_station_cablecar);
        IntegerValue.writeImageValue(MVClientImage.MAP_FERRY_STOP_17, localResourceIds, R.drawable.img_map_station_ferry);
        IntegerValue.writeImageValue(MVClientImage.MAP_FUNICULAR_STOP_17, localResourceIds, R.drawable.img_map_station_funicular);
        IntegerValue.writeImageValue(MVClientImage.MAP_GONDOLA_STOP_17, localResourceIds, R.drawable.img_map_station_gondola);
        IntegerValue.writeImageValue(MVClientImage.MAP_RAIL_STOP_17, localResourceIds, R.drawable.img_map_station_rail);
        IntegerValue.writeImageValue(MVClientImage.MAP_SUBWAY_STOP_17, localResourceIds, R.drawable.img_map_station_subway);
        IntegerValue.writeImageValue(MVClientImage.MAP_TRAM_STOP_17, localResourceIds, R.drawable.img_map_station_tram);
        // UI transit-type icons: each mode has a 24 and a 16 variant under separate codes,
        // matching the "_l" and "_s" names above.
        IntegerValue.writeImageValue(MVClientImage.UI_TRAM, localResourceIds, R.drawable.ic_transit_type_tram_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_TRAM_S, localResourceIds, R.drawable.ic_transit_type_tram_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_SUBWAY, localResourceIds, R.drawable.ic_transit_type_subway_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_SUBWAY_S, localResourceIds, R.drawable.ic_transit_type_subway_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_RAIL, localResourceIds, R.drawable.ic_transit_type_rail_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_RAIL_S, localResourceIds, R.drawable.ic_transit_type_rail_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_BUS, localResourceIds, R.drawable.ic_transit_type_bus_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_BUS_S, localResourceIds, R.drawable.ic_transit_type_bus_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_FERRY, localResourceIds, R.drawable.ic_transit_type_ferry_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_FERRY_S, localResourceIds, R.drawable.ic_transit_type_ferry_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_CABLE, localResourceIds, R.drawable.ic_transit_type_cable_car_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_CABLE_S, localResourceIds, R.drawable.ic_transit_type_cable_car_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_GONDOLA, localResourceIds, R.drawable.ic_transit_type_gondola_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_GONDOLA_S, localResourceIds, R.drawable.ic_transit_type_gondola_16_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_FUNICULAR, localResourceIds, R.drawable.ic_transit_type_funicular_24_on_surface);
        IntegerValue.writeImageValue(MVClientImage.UI_FUNICULAR_S, localResourceIds, R.drawable.ic_transit_type_funicular_16_on_surface);
        // General station images. The same drawables get their "_S" codes near the end of this
        // list.
        IntegerValue.writeImageValue(MVClientImage.UI_TRAM_STOP, localResourceIds, R.drawable.img_general_station_tram);
        IntegerValue.writeImageValue(MVClientImage.UI_SUBWAY_STOP, localResourceIds, R.drawable.img_general_station_subway);
        IntegerValue.writeImageValue(MVClientImage.UI_RAIL_STOP, localResourceIds, R.drawable.img_general_station_rail);
        IntegerValue.writeImageValue(MVClientImage.UI_FERRY_STOP, localResourceIds, R.drawable.img_general_station_ferry);
        IntegerValue.writeImageValue(MVClientImage.UI_BUS_STOP, localResourceIds, R.drawable.img_general_station_bus);
        IntegerValue.writeImageValue(MVClientImage.UI_CABLE_STOP, localResourceIds, R.drawable.img_general_station_cablecar);
        IntegerValue.writeImageValue(MVClientImage.UI_GONDOLA_STOP, localResourceIds, R.drawable.img_general_station_gondola);
        IntegerValue.writeImageValue(MVClientImage.UI_FUNICULAR_STOP, localResourceIds, R.drawable.img_general_station_funicular);
        // Default place icons use the same drawables that carry the "icon_general_location",
        // "icon_poi_street" and "icon_poi_city" names.
        IntegerValue.writeImageValue(MVClientImage.DEFAULT_SITE, localResourceIds, R.drawable.ic_poi_location_24_on_surface_emphasis_high);
        IntegerValue.writeImageValue(MVClientImage.DEFAULT_STREET, localResourceIds, R.drawable.ic_poi_street_24_on_surface_emphasis_high);
        IntegerValue.writeImageValue(MVClientImage.DEFAULT_CITY, localResourceIds, R.drawable.ic_poi_city);
        IntegerValue.writeImageValue(MVClientImage.LINE_COLOR_INDICATOR, localResourceIds, R.drawable.mvf_transit_indicator);
        IntegerValue.writeImageValue(MVClientImage.LINE_BORDER, localResourceIds, R.drawable.mvf_transit_border_bg);
        // Raw resources can carry client image codes too, such as these line and itinerary
        // templates.
        IntegerValue.writeImageValue(MVClientImage.LINE_MVF, localResourceIds, R.raw.mvf_transit_line);
        IntegerValue.writeImageValue(MVClientImage.ICONIFIED_LINE_MVF, localResourceIds, R.raw.mvf_iconified_transit_line);
        IntegerValue.writeImageValue(MVClientImage.MULTI_ROUTE_UNIFIED_MVF, localResourceIds, R.raw.mvf_multi_line_itinerary);
        IntegerValue.writeImageValue(MVClientImage.DEFAULT_LINE, localResourceIds, R.raw.mvf_default_line);
        IntegerValue.writeImageValue(MVClientImage.UI_GENERAL_COLOR_LINE_ICON, localResourceIds, R.raw.mvf_generic_colored_line_icon);
        IntegerValue.writeImageValue(MVClientImage.UI_GENERAL_COLOR_ICON, localResourceIds, R.raw.mvf_generic_colored_icon);
        IntegerValue.writeImageValue(MVClientImage.TRANSIT_LINE_CIRCLE, localResourceIds, R.drawable.mvf_line_color_circle);
        IntegerValue.writeImageValue(MVClientImage.TRANSIT_LINE_SQUARE, localResourceIds, R.drawable.mvf_line_color_square);
        IntegerValue.writeImageValue(MVClientImage.BIKES_LAYER_POLE, localResourceIds, R.drawable.mvf_bikes_station_pole);
        IntegerValue.writeImageValue(MVClientImage.BIKES_LAYER_BACKGROUND, localResourceIds, R.drawable.mvf_bikes_station_background);
        IntegerValue.writeImageValue(MVClientImage.BIKES_LAYER_BIKE, localResourceIds, R.drawable.mvf_bikes_station_bike);
        IntegerValue.writeImageValue(MVClientImage.BIKES_LAYER_DOCKING, localResourceIds, R.drawable.mvf_bikes_station_docking);
        IntegerValue.writeImageValue(MVClientImage.BIKES_LAYER_BADGE_BACKGROUND, localResourceIds, R.drawable.mvf_bikes_station_badge_background);
        IntegerValue.writeImageValue(MVClientImage.BIKES_LAYER_BADGE_STROKE, localResourceIds, R.drawable.mvf_bikes_station_stroke);
        IntegerValue.writeImageValue(MVClientImage.MVF_BIKE_STATION, localResourceIds, R.raw.mvf_bike_station);
        IntegerValue.writeImageValue(MVClientImage.DRIVE_NOW_CLUSTER_STATION, localResourceIds, R.drawable.mvf_drive_now_station_cluster);
        IntegerValue.writeImageValue(MVClientImage.DRIVE_NOW_STATION, localResourceIds, R.drawable.mvf_drive_now_station);
        IntegerValue.writeImageValue(MVClientImage.DRIVE_NOW_CLUSTER_STATION_MVF, localResourceIds, R.raw.mvf_drive_now_cluster_station);
        // Stored with a direct put of the enum's getValue() rather than through writeImageValue.
        localResourceIds.put(R.raw.mvf_station_multi_icons, MVClientImage.STOP_MULTI_AGENCY_MVF.getValue());

        // Resources without an MVClientImage code get local negative literals. This block
        // continues in larger negative numbers down to -1000031.
        localResourceIds.put(R.raw.map_ring_marker, -1000000);
        localResourceIds.put(R.drawable.map_ring_outer, -1000001);
        localResourceIds.put(R.drawable.map_ring_inner, -1000002);

        // The bicycle illustration is tied to a provider default code through getValue(), not to a
        // negative literal.
        localResourceIds.put(R.drawable.img_bicycle_illustration, MVClientImage.BIKES_PROVIDER_DEFAULT.getValue());

        localResourceIds.put(R.raw.scaled_bus_stop, -1000003);
        localResourceIds.put(R.raw.scaled_bus_stop_wo_params, -1000004);

        // Carpool and bicycle station parts. Each key must also be named in imageNames, or the
        // sanity check below throws.
        localResourceIds.put(R.raw.mvf_carpool_suggested_routes, -1000006);
        localResourceIds.put(R.drawable.mvf_bicycle_background, -1000007);
        localResourceIds.put(R.drawable.mvf_bicycle_icon, -1000008);
        localResourceIds.put(R.drawable.mvf_bicycle_dock_icon, -100009);
        localResourceIds.put(R.drawable.mvf_bicycle_station_background_large_padding, -1000010);
        localResourceIds.put(R.drawable.mvf_bicycle_station_background_small_padding, -1000011);
        localResourceIds.put(R.drawable.mvf_bicycle_station_icon, -1000012);
        localResourceIds.put(R.drawable.mvf_bicycle_station_dock_icon, -1000013);
        localResourceIds.put(R.drawable.mvf_bicycle_station_pole, -1000014);

        localResourceIds.put(R.drawable.mvf_oval_background, -1000015);
        localResourceIds.put(R.drawable.map_general_poi_bg_selected, -1000016);
        localResourceIds.put(R.drawable.map_general_poi_bg, -1000017);
        localResourceIds.put(R.drawable.mvf_oval_border, -1000018);

        localResourceIds.put(R.drawable.wdg_map_directional_arrow, -1000019);

        // Only some of the carpool logos named above get local codes, here and at -1000028,
        // -1000029 and -1000031.
        localResourceIds.put(R.drawable.waze_carpool_service_logo, -1000020);
        localResourceIds.put(R.drawable.klaxit_carpool_service_logo, -1000021);
        localResourceIds.put(R.drawable.karos_carpool_service_logo, -1000022);
        localResourceIds.put(R.drawable.blablalines_carpool_service_logo, -1000023);

        localResourceIds.put(R.drawable.mvf_rounded_corners_background, -1000024);

        localResourceIds.put(R.drawable.map_ring_inner_small, -1000025);

        localResourceIds.put(R.drawable.large_map_icon_bg, -1000026);
        localResourceIds.put(R.drawable.small_map_icon_bg, -1000027);

        localResourceIds.put(R.drawable.mobicoop_carpool_service_logo, -1000028);
        localResourceIds.put(R.drawable.ciligo_carpool_service_logo, -1000029);

        localResourceIds.put(R.drawable.mvf_clock_solid_16_surface_inverse_emphasis_medium, -1000030);

        localResourceIds.put(R.drawable.padam_carpool_service_logo, -1000031);

        // Size-18 map stop codes point at the same drawables as the size-17 codes, so both codes
        // resolve to one resource.
        IntegerValue.writeImageValue(MVClientImage.MAP_BUS_STOP_18, localResourceIds, R.drawable.img_map_station_bus);
        IntegerValue.writeImageValue(MVClientImage.MAP_CABLE_CAR_STOP_18, localResourceIds, R.drawable.img_map_station_cablecar);
        IntegerValue.writeImageValue(MVClientImage.MAP_FERRY_STOP_18, localResourceIds, R.drawable.img_map_station_ferry);
        IntegerValue.writeImageValue(MVClientImage.MAP_FUNICULAR_STOP_18, localResourceIds, R.drawable.img_map_station_funicular);
        IntegerValue.writeImageValue(MVClientImage.MAP_GONDOLA_STOP_18, localResourceIds, R.drawable.img_map_station_gondola);
        IntegerValue.writeImageValue(MVClientImage.MAP_RAIL_STOP_18, localResourceIds, R.drawable.img_map_station_rail);
        IntegerValue.writeImageValue(MVClientImage.MAP_SUBWAY_STOP_18, localResourceIds, R.drawable.img_map_station_subway);
        IntegerValue.writeImageValue(MVClientImage.MAP_TRAM_STOP_18, localResourceIds, R.drawable.img_map_station_tram);

        // Taxi product images map to a transparent placeholder
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_COLOR_BLACK, localResourceIds, R.color.transparent);
        // Every colour, mono and map taxi product code below points at the same transparent
        // resource as the aliases above.
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_COLOR_LIX, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_COLOR_SUV, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_COLOR_VAN, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_COLOR_X, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_COLOR_XL, localResourceIds, R.color.transparent);

        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MONO_BLACK, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MONO_LIX, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MONO_SUV, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MONO_VAN, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MONO_X, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MONO_XL, localResourceIds, R.color.transparent);

        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MAP_BLACK, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MAP_SUV, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MAP_VAN, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MAP_X, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MAP_XL, localResourceIds, R.color.transparent);

        // The general taxi map code uses the same placeholder.
        IntegerValue.writeImageValue(MVClientImage.TAXI_PRODUCT_MAP_GENERAL, localResourceIds, R.color.transparent);

        // Carpool ride codes, including the MVF cluster code, also resolve to the transparent
        // placeholder.
        IntegerValue.writeImageValue(MVClientImage.CARPOOL_RIDE, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.CARPOOL_RIDE_CLUSTER, localResourceIds, R.color.transparent);
        IntegerValue.writeImageValue(MVClientImage.CARPOOL_RIDE_CLUSTER_MVF, localResourceIds, R.color.transparent);

        // Small stop codes reuse the general station drawables, mirroring the "_s" name aliases in
        // imageNames.
        IntegerValue.writeImageValue(MVClientImage.UI_TRAM_STOP_S, localResourceIds, R.drawable.img_general_station_tram);
        IntegerValue.writeImageValue(MVClientImage.UI_SUBWAY_STOP_S, localResourceIds, R.drawable.img_general_station_subway);
        IntegerValue.writeImageValue(MVClientImage.UI_RAIL_STOP_S, localResourceIds, R.drawable.img_general_station_rail);
        IntegerValue.writeImageValue(MVClientImage.UI_BUS_STOP_S, localResourceIds, R.drawable.img_general_station_bus);
        IntegerValue.writeImageValue(MVClientImage.UI_FERRY_STOP_S, localResourceIds, R.drawable.img_general_station_ferry);
        IntegerValue.writeImageValue(MVClientImage.UI_CABLE_STOP_S, localResourceIds, R.drawable.img_general_station_cablecar);
        IntegerValue.writeImageValue(MVClientImage.UI_GONDOLA_STOP_S, localResourceIds, R.drawable.img_general_station_gondola);
        IntegerValue.writeImageValue(MVClientImage.UI_FUNICULAR_STOP_S, localResourceIds, R.drawable.img_general_station_funicular);

        // SetAsInitialized
        synchronized (localResourceIds)
        {
            // Marked initialized only after the last code is written, under the same locking rule
            // as imageNames.
            localResourceIds.initialized = true;
        }

        // Sanity: verify that all defined drawable icons have a proper encoding
        HashMap<Integer, String> map = imageNames.valuesById;
        // valuesById is keyed by resource ID, and idsByValue.values() lists every resource ID that
        // was given a code. The check fails if any coded ID has no entry in the names map.
        if (!map.keySet().containsAll(localResourceIds.idsByValue.values()))
        {
            // Collects the offending IDs: all coded resource IDs minus those that have names. For
            // example, if a drawable got a code at -1000040 but no name, only that drawable's ID
            // remains.
            Set<Integer> ids = new HashSet<>(localResourceIds.idsByValue.values());
            ids.removeAll(map.keySet());
            Set<Object> names = new HashSet<>();
            // describe turns each leftover ID into a readable form for the message, and the set
            // keeps each one only once.
            for (Integer id : ids)
                names.add(localResourceIds.describe(id));

            // Names the concrete subclass, then lists the resources that have codes but no names.
            // Construction fails, so the object is never usable in that state.
            throw new ApplicationBugException(getClass().getSimpleName() + " defines images that can't be externalized by " + ImageCoders.class.getSimpleName() + ": " + names);
        }
    }

    /**
     * Holds the single shared instance. The constructor does not store itself here, so instance
     * stays null until something sets it.
     */
    public static final AtomicReference<ImageCoders> instance = new AtomicReference<>();

    /**
     * Returns the stored instance. It never returns null: if instance has not been set yet, it
     * throws ApplicationBugException instead.
     */
    @NonNull
    public static ImageCoders getInstance()
    {
        // A single read of the reference, so the null check and the returned value always refer to
        // the same object.
        ImageCoders coders = instance.get();
        if (coders == null)
            throw new ApplicationBugException("Have you initialized ImageCoders?");
        return coders;
    }
}
