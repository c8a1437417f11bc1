namespace java com.tranzmate.cytadex.protocol.tripplanner

include "common.thrift"
include "fare.thrift"
include "micromobility.thrift"

enum MVCarpoolRideAttributes {
  INSTANT_BOOKING = 0,
}

struct MVWalkingInstruction {
  1: string text,
  2: i32 distance,
}

struct MVMicroMobilityIntegrationItem {
  1: string serviceId,
  2: string itemId,
  3: list<micromobility.MVMicroMobilityIntegrationFlow> flows,
  4: optional string deepLink,
}

enum MVTripPlanTransportOptionPref {
  BICYCLE = 0,
  SCOOTER = 1,
  MOPED = 2,
  CAR = 3,
  PERSONAL_CAR = 4,
}

struct MVTaxiLegCustomDeepLinkParameter {
  1: string key,
  2: string value,
}

struct MVTripPlanInformationCachedResponse {
  1: optional MVTripPlanRequest originalRequest,
  2: optional list<MVTripPlanSectionedResponse> itineraries,
}

struct MVTripPlanRequest {
  1: optional bool currentTimeSelected,
  2: optional MVTimeType timeType,
  3: optional i64 timeUtc,
  4: optional MVTripPlanPref tripPlanPref,
  5: optional list<common.MVRouteType> routeTypes,
  6: optional list<MVTripPlanTransportOptionPref> transportTypes,
  7: optional MVTripPlanLocation fromLocation,
  8: optional MVTripPlanLocation toLocation,
}

union MVTripPlanSectionedResponse {
  1: MVTripPlanSections tripPlanSections,
  2: MVTripPlanItinerary itinerary,
  3: MVTripPlanItineraryUpdate itineraryUpdate,
  4: MVTripPlanTodBanner todBanner,
  5: MVTripPlanFlexTimeBanner flexTimeBanner,
  6: MVTripPlanPromotionBanner promotionBanner,
}

struct MVTripPlanSections {
  1: list<MVTripPlanSection> tripPlanSections,
}

struct MVTripPlanFlexTimeBanner {
  1: i32 sectionId,
  2: i64 estimatedSaveTime,
  3: i64 time,
  4: MVTimeType timeType,
}

struct MVTripPlanPromotionBanner {
  1: i32 sectionId,
  2: string analyticKey,
  3: optional string engagingText,
  4: optional string title,
  5: optional string subtitle,
  6: optional common.MVImageReferenceWithParams ctaIcon,
  7: optional string ctaText,
  8: string deeplink,
}

struct MVGetTripPlanInformationRequest {
  1: string requestId,
}

struct MVLineLeg {
  1: MVTime time,
  2: i32 lineId,
  3: list<i32> stopIds,
  4: optional bool explicitIntermediate,
}

struct MVWalkLeg {
  1: MVTime time,
  2: common.MVLocationDescriptor origin,
  3: common.MVLocationDescriptor destination,
  4: optional list<MVWalkingInstruction> instructions,
  5: optional bool explicitIntermediate,
}

union MVTripPlanLeg {
  1: MVWalkLeg walkLeg,
  2: MVLineLeg lineLeg,
  3: MVWaitToLineLeg waitToLineLeg,
  4: MVWaitToMultiLineLeg waitToMultiLineLeg,
}

struct MVWaitToLineLegDepartureTimes {
  1: i64 nextDeparture,
  2: list<MVTime> times,
}

struct MVWaitToLineAlternative {
  1: MVTime time,
  2: i32 waitToLineId,
  3: MVWaitToLineLegDepartureTimes futureDepartureTimes,
  4: bool waitOnVehicle,
  5: optional string serviceAlert,
}

struct MVTime {
  1: i64 startTime,
  2: i64 endTime,
  3: optional bool realTime,
}

struct MVTripPlanSection {
  1: optional i32 sectionId,
  2: optional MVSectionType sectionType,
  3: optional MVSectionSortType sortType,
  4: optional i16 maxItemsToDisplay,
  5: optional MVSectionBranding branding,
  6: optional string name,
}

enum MVSectionType {
  WALK_ONLY = 0,
  CARPOOL = 1,
  WALK_AND_RIDE = 2,
  ROUTES_WITH_BIKE = 3,
  ROUTES_WITH_RENTAL_BIKE = 4,
  EVENT = 5,
  NO_GROUPING = 6,
  SUGGESTED_ROUTES = 7,
  FLEX_TIME = 8,
  UNDEFINED = 9,
  WHEEL_CHAIR_ACCESSIBLE = 10,
  ROUTES_WITH_SPECIFIC_AGENCIES = 11,
  MULTI_MODAL = 12,
  ROUTES_WITH_DOCKLESS = 13,
  TOD = 14,
  TO_HUBS = 15,
}

enum MVSectionSortType {
  NO_CLIENT_SORTING = 0,
  PRICE = 1,
  DURATION = 2,
  CO2 = 3,
  LEAST_WALKING = 4,
  LEAST_TRANSFERS = 5,
  EARLIEST_DEPARTURE = 6,
  EARLIEST_ARRIVAL = 7,
}

struct MVWaitToLineLeg {
  1: MVTime time,
  2: i32 waitToLineId,
  3: i32 waitAtStopId,
  4: i32 departOnStopId,
  5: MVWaitToLineLegDepartureTimes futureDepartureTimes,
  6: bool waitOnVehicle,
  7: i32 metroId,
  8: optional string serviceAlert,
}

struct MVWaitToMultiLineLeg {
  1: optional i32 waitAtStopId,
  2: optional i32 departOnStopId,
  3: optional i32 metroId,
  4: optional list<MVWaitToLineAlternative> alternatives,
}

struct MVTripPlanItinerary {
  1: optional string guid,
  2: optional fare.MVItineraryFare itineraryFare,
  3: optional list<MVTripPlanLeg> legs,
  4: optional i32 sectionId,
  5: optional string groupKey,
  6: optional string routeId,
}

struct MVTripPlanTodBanner {
  1: optional i32 sectionId,
  2: optional i64 estimatedSaveTime,
  3: optional string time,
  4: optional MVTimeType timeType,
  5: optional i32 metroId,
  6: optional i32 taxiId,
  7: optional i64 approxPickupTime,
  8: optional i64 approxArrivalTime,
  9: optional common.MVCurrencyAmount price,
  10: optional i32 providerCustomerId,
  11: optional string messageTitle,
  12: optional string messageSubtitle,
  13: optional string messageActionUrl,
  14: optional string messageActionText,
  15: optional i32 bannerId,
  16: optional string routeTitle,
  17: optional string routeDescription,
  18: optional string routeLabelKey,
  19: optional string routeLabelText,
}

struct MVTripPlanItineraryUpdate {
  1: optional string guid,
  2: optional common.MVCurrencyAmount totalTicketPrice,
}

enum MVTimeType {
  Arrival = 0,
  Departure = 1,
  Last = 2,
}

struct MVTripPlanLocation {
  1: optional common.MVLocationDescriptor location,
  2: optional common.MVLocationSourceType sourceType,
}

enum MVTripPlanPref {
  LeastWalking = 0,
  Fastest = 1,
  LeastTransfers = 2,
}

struct MVSectionBranding {
  1: optional i32 bgColor,
  2: optional i32 nameColor,
  3: optional MVImagePack backdropImage,
  4: optional common.MVImageReferenceWithParams logo,
}

struct MVImagePack {
  1: optional common.MVImageReferenceWithParams rtl,
  2: optional common.MVImageReferenceWithParams ltr,
}
