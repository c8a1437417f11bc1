package com.cytadex.app

import app.base.AppDrawables
import app.base.BaseDrawables
import app.bicycle.BicycleDrawables
import app.carpool.CarpoolDrawables
import app.inject.Provider
import app.util.Utils
import com.google.common.collect.ImmutableSet
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.tranzmate.cytadex.protocol.clientimages.MVClientImage

class AppComponentImpl : AbstractCytadexAppComponent() {

@JvmField
val favoriteLocationRepository: Provider<FavoriteLocationsRepository>

companion object {
// Pairs of image key (resource name or client image id) and the local drawable resource.
@JvmStatic
fun getIconIdMappings(): ImmutableSet<Pair<String, Int>> = ImmutableSet.builderWithExpectedSize<Pair<String, Int>>(3)
.apply {
// The expected size of 3 only presizes the builder. The builder grows as entries arrive, so the
// three addAll groups may hold any number of pairs. This group goes in first, and ImmutableSet
// keeps insertion order, so these bicycle pairs come before anything added later. The set removes
// only pairs that are equal in both key and drawable. "bicycle_background" and "bicycle_icon" are
// added again in the last group with AppDrawables values. If those resources differ, both pairs
// stay, and the same key then appears twice with two drawables. The result is not a map, so
// nothing here forces keys to be unique. Any change to one group's key should be checked against
// the others.
addAll(
setOf(
// common
"bicycle_background" to BicycleDrawables.mvf_bicycle_background,
"bicycle_icon" to BicycleDrawables.mvf_bicycle_icon,
"-1000007" to BicycleDrawables.mvf_bicycle_background,
"-1000008" to BicycleDrawables.mvf_bicycle_icon
).also { Utils.checkNotNull(it) }
)
// Each carpool logo is listed twice: once under a resource-style name and once under a negative
// numeric id written as decimal text. Both entries point to the same drawable, so a lookup by
// either key gives the same logo. When adding or retiring a service, keep the name entry and the
// id entry in step. The ids run -1000020 to -1000023, then -1000028, -1000029 and -1000031. These
// numbers are shared with the other groups, so a new id must not reuse one already listed there,
// such as -1000030.
addAll(
setOf(
// carpooling
"img_bikes_illustration" to CarpoolDrawables.img_cytadex_carpool_service_logo,
"waze_carpool_service_logo" to CarpoolDrawables.waze_carpool_service_logo,
"klaxit_carpool_service_logo" to CarpoolDrawables.klaxit_carpool_service_logo,
"karos_carpool_service_logo" to CarpoolDrawables.karos_carpool_service_logo,
"blablalines_carpool_service_logo" to CarpoolDrawables.blablalines_carpool_service_logo,
"mobicoop_carpool_service_logo" to CarpoolDrawables.mobicoop_carpool_service_logo,
"ciligo_carpool_service_logo" to CarpoolDrawables.ciligo_carpool_service_logo,
"padam_carpool_service_logo" to CarpoolDrawables.padam_carpool_service_logo,
"-1000005" to CarpoolDrawables.img_cytadex_carpool_service_logo,
"-1000020" to CarpoolDrawables.waze_carpool_service_logo,
"-1000021" to CarpoolDrawables.klaxit_carpool_service_logo,
"-1000022" to CarpoolDrawables.karos_carpool_service_logo,
"-1000023" to CarpoolDrawables.blablalines_carpool_service_logo,
"-1000028" to CarpoolDrawables.mobicoop_carpool_service_logo,
"-1000029" to CarpoolDrawables.ciligo_carpool_service_logo,
"-1000031" to CarpoolDrawables.padam_carpool_service_logo
).also { Utils.checkNotNull(it) }
)
addAll(
setOf(
"station_fallback_17" to AppDrawables.img_map_station_blank,
"station_bus_17" to AppDrawables.img_map_station_bus,
"station_cablecar_17" to AppDrawables.img_map_station_cablecar,
"station_ferry_17" to AppDrawables.img_map_station_ferry,
"station_funicular_17" to AppDrawables.img_map_station_funicular,
"station_gondola_17" to AppDrawables.img_map_station_gondola,
"station_rail_17" to AppDrawables.img_map_station_rail,
"station_subway_17" to AppDrawables.img_map_station_subway,
"station_tram_17" to AppDrawables.img_map_station_tram,
"transit_type_bus_l" to AppDrawables.ic_transit_type_bus_24_on_surface,
"transit_type_bus_s" to AppDrawables.ic_transit_type_bus_16_on_surface,
"transit_type_cabel_car_l" to AppDrawables.ic_transit_type_cable_car_24_on_surface,
"transit_type_cable_car_s" to AppDrawables.ic_transit_type_cable_car_16_on_surface,
"transit_type_ferry_l" to AppDrawables.ic_transit_type_ferry_24_on_surface,
"transit_type_ferry_s" to AppDrawables.ic_transit_type_ferry_16_on_surface,
"transit_type_funicular_l" to AppDrawables.ic_transit_type_funicular_24_on_surface,
"transit_type_funicular_s" to AppDrawables.ic_transit_type_funicular_16_on_surface,
"transit_type_gondola_l" to AppDrawables.ic_transit_type_gondola_24_on_surface,
"transit_type_gondola_s" to AppDrawables.ic_transit_type_gondola_16_on_surface,
"transit_type_rail_l" to AppDrawables.ic_transit_type_rail_24_on_surface,
"transit_type_rail_s" to AppDrawables.ic_transit_type_rail_16_on_surface,
"transit_type_subway_a_l" to AppDrawables.ic_transit_type_subway_24_on_surface,
"transit_type_subway_s" to AppDrawables.ic_transit_type_subway_16_on_surface,
"transit_type_tram_l" to AppDrawables.ic_transit_type_tram_24_on_surface,
"transit_type_tram_s" to AppDrawables.ic_transit_type_tram_16_on_surface,
"transit_color_indicator" to AppDrawables.mvf_transit_indicator,
"transit_border" to AppDrawables.mvf_transit_border_bg,
"icon_home" to AppDrawables.ic_home_24_on_surface_emphasis_low,
"icon_work" to AppDrawables.ic_work_24_on_surface_emphasis_low,
"icon_default" to AppDrawables.ic_pin_24_on_surface_emphasis_low,
"icon_default_line" to AppDrawables.mvf_default_line,
"transit_line" to AppDrawables.mvf_transit_line,
"iconified_transit_line" to AppDrawables.mvf_iconified_transit_line,
"mvf_multi_line_itinerary" to AppDrawables.mvf_multi_line_itinerary,
"mvf_station_multi_icons" to AppDrawables.mvf_station_multi_icons,
"icon_general_location" to AppDrawables.ic_poi_location_24_on_surface_emphasis_high,
"icon_poi_city" to AppDrawables.ic_poi_city,
"icon_poi_street" to AppDrawables.ic_poi_street_24_on_surface_emphasis_high,
"ic_poi_business_20dp_gray68" to AppDrawables.ic_poi_business_24_on_surface_emphasis_high,
"ic_poi_shopping_20dp_gray68" to AppDrawables.ic_poi_shopping_24_on_surface_emphasis_high,
"ic_poi_pharm_20dp_gray68" to AppDrawables.ic_poi_pharm_24_on_surface_emphasis_high,
"ic_poi_education_20dp_gray68" to AppDrawables.ic_poi_education_24_on_surface_emphasis_high,
"ic_poi_airport_20dp_gray68" to AppDrawables.ic_poi_airport_24_on_surface_emphasis_high,
"ic_poi_amusement_park_20dp_gray68" to AppDrawables.ic_poi_amusement_park_24_on_surface_emphasis_high,
"ic_poi_bank_20dp_gray68" to AppDrawables.ic_poi_bank_24_on_surface_emphasis_high,
"ic_poi_pub_20dp_gray68" to AppDrawables.ic_poi_pub_24_on_surface_emphasis_high,
"ic_poi_bus_station_20dp_gray68" to AppDrawables.ic_poi_bus_station_24_on_surface_emphasis_high,
"ic_poi_bus_station_20dp_gray68" to AppDrawables.ic_poi_bus_station_24_on_surface_emphasis_high,
"ic_poi_cafe_20dp_gray68" to AppDrawables.ic_poi_cafe_24_on_surface_emphasis_high,
"ic_poi_casino_20dp_gray68" to AppDrawables.ic_poi_casino_24_on_surface_emphasis_high,
"ic_poi_church_20dp_gray68" to AppDrawables.ic_poi_church_24_on_surface_emphasis_high,
"ic_poi_firestation_20dp_gray68" to AppDrawables.ic_poi_firestation_24_on_surface_emphasis_high,
"ic_poi_gas_station_20dp_gray68" to AppDrawables.ic_poi_gas_station_24_on_surface_emphasis_high,
"ic_poi_hindu_temple_20dp_gray68" to AppDrawables.ic_poi_hindu_temple_24_on_surface_emphasis_high,
"ic_poi_hospital_20dp_gray68" to AppDrawables.ic_poi_hospital_24_on_surface_emphasis_high,
"ic_poi_library_20dp_gray68" to AppDrawables.ic_poi_library_24_on_surface_emphasis_high,
"ic_poi_government_office_20dp_gray68" to AppDrawables.ic_poi_government_office_24_on_surface_emphasis_high,
"ic_poi_mosque_20dp_gray68" to AppDrawables.ic_poi_mosque_24_on_surface_emphasis_high,
"ic_poi_movie_theatre_20dp_gray68" to AppDrawables.ic_poi_movie_theatre_24_on_surface_emphasis_high,
"ic_poi_museum_20dp_gray68" to AppDrawables.ic_poi_museum_24_on_surface_emphasis_high,
"ic_poi_park_20dp_gray68" to AppDrawables.ic_poi_park_24_on_surface_emphasis_high,
"ic_poi_parking_20dp_gray68" to AppDrawables.ic_poi_parking_24_on_surface_emphasis_high,
"ic_poi_police_20dp_gray68" to AppDrawables.ic_poi_police_24_on_surface_emphasis_high,
"ic_poi_post_office_20dp_gray68" to AppDrawables.ic_poi_post_office_24_on_surface_emphasis_high,
"ic_poi_food_20dp_gray68" to AppDrawables.ic_poi_food_24_on_surface_emphasis_high,
"ic_poi_stadium_20dp_gray68" to AppDrawables.ic_poi_stadium_24_on_surface_emphasis_high,
"ic_poi_synagogue_20dp_gray68" to AppDrawables.ic_poi_synagogue_24_on_surface_emphasis_high,
"ic_poi_taxi_20dp_gray68" to AppDrawables.ic_poi_taxi_24_on_surface_emphasis_high,
"ic_poi_tourism_20dp_gray68" to AppDrawables.ic_poi_tourism_24_on_surface_emphasis_high,
"ic_poi_train_station_20dp_gray68" to AppDrawables.ic_poi_train_station_24_on_surface_emphasis_high,
"ic_poi_zoo_20dp_gray68" to AppDrawables.ic_poi_zoo_24_on_surface_emphasis_high,
"ic_poi_place_of_worship_20dp_gray68" to AppDrawables.ic_poi_place_of_worship_24_on_surface_emphasis_high,
"ic_poi_neighborhood_20dp_grey68" to AppDrawables.ic_poi_neighborhood_24_on_surface_emphasis_high,
"ic_poi_intersection_20dp_gray68" to AppDrawables.ic_poi_intersection_24_on_surface_emphasis_high,
"ic_poi_plaza_20dp_gray68" to AppDrawables.ic_poi_plaza_24_on_surface_emphasis_high,
"generic_colored_line_icon" to AppDrawables.mvf_generic_colored_line_icon,
"generic_colored_icon" to AppDrawables.mvf_generic_colored_icon,
"line_color_circle" to AppDrawables.mvf_line_color_circle,
"line_color_square" to AppDrawables.mvf_line_color_square,
"bikes_layer_pole" to AppDrawables.mvf_bikes_station_pole,
"bikes_layer_background" to AppDrawables.mvf_bikes_station_background,
"bikes_layer_bike" to AppDrawables.mvf_bikes_station_bike,
"bikes_layer_docking" to AppDrawables.mvf_bikes_station_docking,
"bikes_layer_badge_background" to AppDrawables.mvf_bikes_station_badge_background,
"bikes_layer_badge_stroke" to AppDrawables.mvf_bikes_station_stroke,
"bike_station" to AppDrawables.mvf_bike_station,
"bicycle_station" to AppDrawables.mvf_bicycle_station,
"bicycle" to AppDrawables.mvf_bicycle,
"bicycle_background" to AppDrawables.mvf_bicycle_background,
"bicycle_icon" to AppDrawables.mvf_bicycle_icon,
"bicycle_dock_icon" to AppDrawables.mvf_bicycle_dock_icon,
"bicycle_station_background_large_padding" to AppDrawables.mvf_bicycle_station_background_large_padding,
"bicycle_station_background_small_padding" to AppDrawables.mvf_bicycle_station_background_small_padding,
"bicycle_station_icon" to AppDrawables.mvf_bicycle_station_icon,
"bicycle_station_dock_icon" to AppDrawables.mvf_bicycle_station_dock_icon,
"bicycle_station_pole" to AppDrawables.mvf_bicycle_station_pole,
"drive_now_map_icon_cluster" to AppDrawables.mvf_drive_now_station_cluster,
"drive_now_map_icon" to AppDrawables.mvf_drive_now_station,
"drive_now_cluster_station" to AppDrawables.mvf_drive_now_cluster_station,
"map_ring_marker" to AppDrawables.map_ring_marker,
"map_ring_outer" to AppDrawables.map_ring_outer,
"map_ring_inner" to AppDrawables.map_ring_inner,
"map_ring_inner_small" to AppDrawables.map_ring_inner_small,
"bikes_illustration" to AppDrawables.img_bicycle_illustration,
"icon_general_station_tram" to AppDrawables.img_general_station_tram,
"icon_general_station_funicular" to AppDrawables.img_general_station_funicular,
"icon_general_station_gondola" to AppDrawables.img_general_station_gondola,
"icon_general_station_cable" to AppDrawables.img_general_station_cablecar,
"icon_general_station_ferry" to AppDrawables.img_general_station_ferry,
"icon_general_station_bus" to AppDrawables.img_general_station_bus,
"icon_general_station_rail" to AppDrawables.img_general_station_rail,
"icon_general_station_subway" to AppDrawables.img_general_station_subway,
"icon_general_station_tram" to AppDrawables.img_general_station_tram,
"icon_generic_station" to AppDrawables.img_generic_station,
MVClientImage.MAP_BUS_STOP_18.value.toString() to AppDrawables.img_map_station_bus,
MVClientImage.MAP_CABLE_CAR_STOP_18.toString() to AppDrawables.img_map_station_cablecar,
MVClientImage.MAP_FERRY_STOP_18.value.toString() to AppDrawables.img_map_station_ferry,
MVClientImage.MAP_FUNICULAR_STOP_18.value.toString() to AppDrawables.img_map_station_funicular,
MVClientImage.MAP_GONDOLA_STOP_18.value.toString() to AppDrawables.img_map_station_gondola,
MVClientImage.MAP_RAIL_STOP_18.value.toString() to AppDrawables.img_map_station_rail,
MVClientImage.MAP_SUBWAY_STOP_18.value.toString() to AppDrawables.img_map_station_subway,
MVClientImage.MAP_TRAM_STOP_18.value.toString() to AppDrawables.img_map_station_tram,
MVClientImage.MAP_CABLE_CAR_STOP_17.toString() to AppDrawables.img_map_station_cablecar,
MVClientImage.UI_TRAM_STOP.toString() to AppDrawables.img_general_station_tram,
MVClientImage.UI_SUBWAY_STOP.toString() to AppDrawables.img_general_station_subway,
MVClientImage.UI_RAIL_STOP.toString() to AppDrawables.img_general_station_rail,
MVClientImage.UI_FERRY_STOP.toString() to AppDrawables.img_general_station_ferry,
MVClientImage.UI_BUS_STOP.toString() to AppDrawables.img_general_station_bus,
MVClientImage.UI_CABLE_STOP.toString() to AppDrawables.img_general_station_cablecar,
MVClientImage.UI_GONDOLA_STOP.toString() to AppDrawables.img_general_station_gondola,
MVClientImage.UI_FUNICULAR_STOP.toString() to AppDrawables.img_general_station_funicular,
MVClientImage.UI_TRAM.value.toString() to AppDrawables.ic_transit_type_tram_24_on_surface,
MVClientImage.UI_TRAM_S.value.toString() to AppDrawables.ic_transit_type_tram_16_on_surface,
MVClientImage.UI_SUBWAY.value.toString() to AppDrawables.ic_transit_type_subway_24_on_surface,
MVClientImage.UI_SUBWAY_S.value.toString() to AppDrawables.ic_transit_type_subway_16_on_surface,
MVClientImage.UI_RAIL.value.toString() to AppDrawables.ic_transit_type_rail_24_on_surface,
MVClientImage.UI_RAIL_S.value.toString() to AppDrawables.ic_transit_type_rail_16_on_surface,
MVClientImage.UI_BUS.value.toString() to AppDrawables.ic_transit_type_bus_24_on_surface,
MVClientImage.UI_BUS_S.value.toString() to AppDrawables.ic_transit_type_bus_16_on_surface,
MVClientImage.UI_FERRY.value.toString() to AppDrawables.ic_transit_type_ferry_24_on_surface,
MVClientImage.UI_FERRY_S.value.toString() to AppDrawables.ic_transit_type_ferry_16_on_surface,
MVClientImage.UI_CABLE.value.toString() to AppDrawables.ic_transit_type_cable_car_24_on_surface,
MVClientImage.UI_CABLE_S.value.toString() to AppDrawables.ic_transit_type_cable_car_16_on_surface,
MVClientImage.UI_GONDOLA.value.toString() to AppDrawables.ic_transit_type_gondola_24_on_surface,
MVClientImage.UI_GONDOLA_S.value.toString() to AppDrawables.ic_transit_type_gondola_16_on_surface,
MVClientImage.UI_FUNICULAR.value.toString() to AppDrawables.ic_transit_type_funicular_24_on_surface,
MVClientImage.UI_FUNICULAR_S.value.toString() to AppDrawables.ic_transit_type_funicular_16_on_surface,
MVClientImage.UI_TRAM_STOP_S.value.toString() to AppDrawables.img_general_station_tram,
MVClientImage.UI_SUBWAY_STOP_S.value.toString() to AppDrawables.img_general_station_subway,
MVClientImage.UI_RAIL_STOP_S.value.toString() to AppDrawables.img_general_station_rail,
MVClientImage.UI_BUS_STOP_S.value.toString() to AppDrawables.img_general_station_bus,
MVClientImage.UI_FERRY_STOP_S.value.toString() to AppDrawables.img_general_station_ferry,
MVClientImage.UI_CABLE_STOP_S.value.toString() to AppDrawables.img_general_station_cablecar,
MVClientImage.UI_GONDOLA_STOP_S.value.toString() to AppDrawables.img_general_station_gondola,
MVClientImage.UI_FUNICULAR_STOP_S.value.toString() to AppDrawables.img_general_station_funicular,
MVClientImage.DEFAULT_SITE.value.toString() to AppDrawables.ic_poi_location_24_on_surface_emphasis_high,
MVClientImage.DEFAULT_STREET.value.toString() to AppDrawables.ic_poi_street_24_on_surface_emphasis_high,
MVClientImage.DEFAULT_CITY.value.toString() to AppDrawables.ic_poi_city,
MVClientImage.LINE_COLOR_INDICATOR.value.toString() to AppDrawables.mvf_transit_indicator,
MVClientImage.LINE_BORDER.value.toString() to AppDrawables.mvf_transit_border_bg,
MVClientImage.LINE_MVF.value.toString() to AppDrawables.mvf_transit_line,
MVClientImage.ICONIFIED_LINE_MVF.value.toString() to AppDrawables.mvf_iconified_transit_line,
MVClientImage.MULTI_ROUTE_UNIFIED_MVF.value.toString() to AppDrawables.mvf_multi_line_itinerary,
MVClientImage.DEFAULT_LINE.value.toString() to AppDrawables.mvf_default_line,
MVClientImage.UI_GENERAL_COLOR_LINE_ICON.value.toString() to AppDrawables.mvf_generic_colored_line_icon,
MVClientImage.UI_GENERAL_COLOR_ICON.value.toString() to AppDrawables.mvf_generic_colored_icon,
MVClientImage.TRANSIT_LINE_CIRCLE.value.toString() to AppDrawables.mvf_line_color_circle,
MVClientImage.TRANSIT_LINE_SQUARE.value.toString() to AppDrawables.mvf_line_color_square,
MVClientImage.BIKES_LAYER_POLE.value.toString() to AppDrawables.mvf_bikes_station_pole,
MVClientImage.BIKES_LAYER_BACKGROUND.value.toString() to AppDrawables.mvf_bikes_station_background,
MVClientImage.BIKES_LAYER_BIKE.value.toString() to AppDrawables.mvf_bikes_station_bike,
MVClientImage.BIKES_LAYER_DOCKING.value.toString() to AppDrawables.mvf_bikes_station_docking,
MVClientImage.BIKES_LAYER_BADGE_BACKGROUND.value.toString() to AppDrawables.mvf_bikes_station_badge_background,
MVClientImage.BIKES_LAYER_BADGE_STROKE.value.toString() to AppDrawables.mvf_bikes_station_stroke,
MVClientImage.MVF_BIKE_STATION.value.toString() to AppDrawables.mvf_bike_station,
MVClientImage.DRIVE_NOW_CLUSTER_STATION.value.toString() to AppDrawables.mvf_drive_now_station_cluster,
MVClientImage.DRIVE_NOW_STATION.value.toString() to AppDrawables.mvf_drive_now_station,
MVClientImage.DRIVE_NOW_CLUSTER_STATION_MVF.value.toString() to AppDrawables.mvf_drive_now_cluster_station,
MVClientImage.STOP_MULTI_AGENCY_MVF.value.toString() to AppDrawables.mvf_station_multi_icons,
MVClientImage.BIKES_PROVIDER_DEFAULT.value.toString() to AppDrawables.img_bicycle_illustration,
"-4242" to AppDrawables.img_map_station_blank,
"-1000000" to AppDrawables.map_ring_marker,
"-1000001" to AppDrawables.map_ring_outer,
"-1000002" to AppDrawables.map_ring_inner,
"-1000003" to AppDrawables.scaled_bus_stop,
"-1000004" to BaseDrawables.scaled_bus_stop_wo_params,
"-1000006" to AppDrawables.mvf_carpool_suggested_routes,
"-100009" to AppDrawables.mvf_bicycle_dock_icon,
"-1000010" to AppDrawables.mvf_bicycle_station_background_large_padding,
"-1000011" to AppDrawables.mvf_bicycle_station_background_small_padding,
"-1000012" to AppDrawables.mvf_bicycle_station_icon,
"-1000013" to AppDrawables.mvf_bicycle_station_dock_icon,
"-1000014" to AppDrawables.mvf_bicycle_station_pole,
"-1000015" to AppDrawables.mvf_oval_background,
"-1000016" to AppDrawables.map_general_poi_bg_selected,
"-1000017" to AppDrawables.map_general_poi_bg,
"-1000018" to AppDrawables.mvf_oval_border,
"-1000019" to AppDrawables.wdg_map_directional_arrow,
"-1000024" to AppDrawables.mvf_rounded_corners_background,
"-1000025" to AppDrawables.map_ring_inner_small,
"-1000026" to AppDrawables.large_map_icon_bg,
"-1000027" to AppDrawables.small_map_icon_bg,
"-1000030" to AppDrawables.mvf_clock_solid_16_surface_inverse_emphasis_medium
).also { Utils.checkNotNull(it) }
)
}
.build()
}
}
