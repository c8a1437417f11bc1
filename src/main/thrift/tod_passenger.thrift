namespace java com.tranzmate.cytadex.protocol.tod.passenger

include "common.thrift"
include "payments.thrift"
include "tripplanner.thrift"

struct MVTodZoneShape {
  1: optional i32 shapeId,
  2: optional string polyline,
}

struct MVCancellationOption {
  1: optional string id,
  2: optional string title,
}

struct MVTodPassengerListItemSpec {
  1: optional i32 icon,
  2: optional string text,
  3: optional i32 textColor,
}

union MVTodSubscription {
  1: MVTodWeeklyShuttleSubscription weeklyShuttleSubscription,
}

struct MVTodWeeklyShuttleSubscription {
  1: optional string id,
  2: optional MVTodDaysOfWeek enrolledDays,
  3: optional MVTodSubscriptionShuttleInfo shuttleInfo,
}

struct MVTodSubscriptionShuttleInfo {
  1: optional string patternId,
  2: optional string patternName,
  3: optional i32 taxiProviderId,
  4: optional MVTodSubscriptionJourneyInfo journeyInfo,
  5: optional MVTodSubscriptionOrderInfo orderInfo,
}

struct MVTodSubscriptionJourneyInfo {
  1: optional string pickup,
  2: optional common.MVDayTime pickupDayTime,
  3: optional string dropoff,
  4: optional common.MVDayTime dropOffDayTime,
}

struct MVTodSubscriptionOrderInfo {
  1: optional i32 numberOfPassengers,
  2: optional string price,
}

enum MVTodVehicleAction {
  COLOR_BAR = 0,
  AC = 1,
  AUDIO = 2,
  BEEP = 3,
  FLASH = 4,
}

struct MVTodGetZoneDropoffInfoRequest {
  1: string orderId,
  2: common.MVLatLon location,
  3: optional i64 pickupTime,
  4: optional string pickupSnapshotId,
}

struct MVTodDaysOfWeek {
  1: list<common.MVDayOfWeek> includedDays,
}

struct MVTodOrderAssignment {
  1: optional i32 taxiProviderId,
  2: optional MVVehicle vehicle,
  3: optional string rideId,
  4: optional i64 pickupTime,
  5: optional i64 dropoffTime,
  6: optional MVTodRideJourney journeyInfo,
  7: optional common.MVCurrencyAmount price,
  8: optional bool isReservation,
  9: optional i64 reservationLockTime,
  10: optional string faresExplanationURL,
}

struct MVTodRideJourney {
  1: common.MVLocationDescriptor origin,
  2: common.MVLocationDescriptor pickup,
  3: common.MVLocationDescriptor dropoff,
  4: common.MVLocationDescriptor destination,
}

struct MVVehicle {
  1: optional bool isAutonomous,
}

struct MVTodSelectedExtra {
  1: string extraId,
  2: string optionId,
}

struct MVTodGetZonePickupConfirmationInfoRequest {
  1: string orderId,
  2: common.MVLocationDescriptor locationDescriptor,
}

struct MVTodOrderResponse {
  1: optional list<MVTodOrderAssignment> assignments,
  2: optional i64 expirationTime,
  3: optional i32 orderId,
  4: optional MVTodPaymentInfo paymentInfo,
}

struct MVTodPaymentInfo {
  1: optional string paymentContext,
  2: optional string paymentDescription,
  3: optional string discountContextId,
}

struct MVTodBookOrderRequest {
  1: string assignmentId,
  2: optional common.MVCurrencyAmount price,
  3: optional string discountContextId,
  4: optional string itineraryGuid,
  5: optional payments.MVPaymentProvider paymentProvider,
}

struct MVTodRideRouteResponse {
  1: optional list<string> pathToPoints,
  2: optional string shapeSnapshotId,
}

struct MVTodOrderRequest {
  1: common.MVLocationDescriptor origin,
  2: common.MVLocationDescriptor destination,
  3: optional common.MVLatLon userLocation,
  4: optional string providerCustomerId,
  5: optional i64 requestTime,
  6: optional tripplanner.MVTimeType timeType,
  7: optional list<MVTodSelectedExtra> selectedExtras,
  8: optional string discountContextId,
  9: optional string additionalData,
  10: optional string pickupSnapshotId,
}

struct MVTodRideRouteRequest {
  1: string rideId,
  2: common.MVLatLon vehicleLocation,
  3: list<common.MVLatLon> routeStops,
}

struct MVTodRide {
  1: optional i32 taxiProviderId,
}

struct MVTodGetCancelFeeResponse {
  1: optional common.MVCurrencyAmount cancelFee,
  2: optional MVTodCancelFeeScreenInfo cancelFeeScreenInfo,
}

struct MVTodCancelFeeScreenInfo {
  1: optional common.MVImageReferenceWithParams image,
  2: optional string title,
  3: optional string message,
  4: optional list<MVCancellationOption> options,
  5: optional string closeButtonText,
}

struct MVTodCancelRideRequest {
  1: MVCancellationId cancellationId,
  2: string cancelOptionId,
  3: optional common.MVCurrencyAmount cancellationFee,
}

union MVCancellationId {
  1: i32 fromRideId,
  2: i32 fromSubscriptionId,
}

struct MVTodGetCancelFeeRequest {
  1: MVCancellationId cancellationId,
}
