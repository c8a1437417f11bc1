namespace java com.tranzmate.cytadex.protocol.micromobility

include "common.thrift"

enum MVMicroMobilityIntegrationFlow {
  RESERVE = 0,
  UNLOCK = 1,
  DEEP_LINK = 2,
}

struct MVMicroMobilityWalletResponse {
  1: optional list<MVMicroMobilityRide> rides,
}

struct MVMicroMobilityItemInfoRequest {
  1: string itemId,
  2: string itemKey,
}

struct MVMicroMobilityActionRequest {
  1: string serviceId,
  2: string actionContext,
  3: optional string additionalInfo,
  4: optional string currentUserLocation,
}

struct MVMicroMobilityMarker {
  1: optional common.MVLatLon location,
  2: optional common.MVImageReferenceSetWithParams imageRefSet,
}

struct MVMicroMobilityPolygon {
  1: optional string polygon,
  2: optional list<string> holes,
  3: optional i32 strokeColorRGB,
  4: optional i32 minZoom,
  5: optional i32 maxZoom,
}

struct MVMicroMobilityZone {
  1: optional MVMicroMobilityMarker marker,
  2: optional MVMicroMobilityPolygon polygon,
}

struct MVMicroMobilityCancelRideRequest {
  1: string serviceId,
  2: string itemId,
  3: string rideId,
}

struct MVMicroMobilityZonesResponse {
  1: optional list<MVMicroMobilityZone> zones,
}

struct MVMicroMobilityActionResponse {
  1: optional MVMicroMobilityActionResult result,
  2: optional string toast,
}

union MVMicroMobilityActionResult {
  1: MVMicroMobilityActionResultDeepLink deepLink,
}

struct MVMicroMobilityActionResultDeepLink {
  1: optional string link,
}

union MVMicroMobilityProperty {
  1: MVMicroMobilityGenericProperty genericProperty,
}

struct MVMicroMobilityGenericProperty {
}

struct MVMicroMobilityRideMetric {
  1: optional common.MVImageReferenceWithParams icon,
  2: optional string title,
  3: optional string subtitle,
  4: optional string accessory,
}

struct MVMicroMobilityPurchaseOption {
  1: optional string optionId,
  2: optional common.MVImageReferenceWithParams icon,
  3: optional string title,
  4: optional string subtitle,
  5: optional MVMicroMobilityConfirmation confirmation,
}

struct MVMicroMobilityConfirmation {
  1: optional common.MVImageReferenceWithParams image,
  2: optional string title,
  3: optional string text,
  4: optional string positiveText,
  5: optional string negetiveText,
}

enum MVMicroMobilityRideStatus {
  RESERVED = 0,
  PENDING = 1,
  ACTIVE = 2,
  PAUSED = 3,
  ENDED = 4,
  CANCELLED = 5,
  COMPLETED = 6,
  EXPIRED = 7,
}

struct MVMicroMobilityRide {
  1: optional string serviceId,
  2: optional string itemId,
  3: optional i32 rideId,
  4: optional i32 microMobilityTypeid,
  5: optional string microMobilityTypeName,
  6: optional common.MVImageReferenceWithParams vehicleIllustrationImage,
  7: optional i64 creationTime,
  8: optional MVMicroMobilityRideStatus rideStatusInfo,
  9: optional MVMicroMobilityRideDetails rideDetails,
}

struct MVMicroMobilityRideDetails {
  1: optional common.MVImageReferenceWithParams largeImage,
  2: optional common.MVImageReferenceWithParams mapImage,
  3: optional string pickupLocation,
  4: optional string dropOffLocation,
  5: optional i64 rideStartTime,
  6: optional i64 rideEndTime,
  7: optional string rideTitle,
  8: optional string rideSubtitle,
  9: optional i32 rating,
  10: optional MVMicroMobilityVehicleCondition vehicleCondition,
  11: optional list<MVMicroMobilityRideMetric> metrics,
  12: optional string actions,
  13: optional i64 reservationStartTime,
  14: optional i64 reservationExpirationTime,
}

struct MVMicroMobilityVehicleCondition {
  1: optional common.MVImageReferenceWithParams icon,
  2: optional string primaryActionText,
  3: optional string primaryActionUrl,
  4: optional string secondaryActionText,
  5: optional string secondaryActionUrl,
}

struct MVMicroMobilityDamageReport {
  1: optional string damageDescription,
  2: optional i64 reportDate,
}

struct MVMicroMobilityPurchaseIntentRequest {
  1: MVMicroMobilityPurchaseIntent intent,
}

struct MVMicroMobilityPurchaseIntent {
  1: optional common.MVLatLon userLocation,
}
