namespace java com.tranzmate.cytadex.protocol.ptb.activations

include "common.thrift"

struct MVPTBRegionPrice {
  1: optional string activationPrice,
  2: optional i32 regionId,
}

struct MVPtbGetNearByTransitTypesResponse {
  1: optional list<MVPTBQrCodeEstimation> estimations,
  2: optional string noResultReason,
  3: optional bool shouldSkipScan,
}

struct MVPTBQrCodeEstimation {
  1: optional MVPTBQrCodeLinePrediction estimatedLine,
  2: optional list<string> qrCodes,
  3: optional string source,
}

struct MVPTBQrCodeLinePrediction {
  1: optional i32 lineGroupId,
  2: optional i32 lineId,
  3: optional i32 confidenceLevel,
}

struct MVPTBFinishTrainEstimatedPriceResponse {
  1: optional MVPTBManualStopSelection stopSelection,
  2: optional MVPTBFinishTrainEstimatedPrice estimatedPrice,
}

struct MVPTBFinishTrainEstimatedPrice {
  1: optional common.MVCurrencyAmount price,
  2: optional common.MVCurrencyAmount fullPrice,
  3: optional i32 stopId,
  4: optional common.MVImageReferenceWithParams agencyImage,
}

struct MVPTBActivation {
  1: optional i32 activationId,
  2: optional string activationTitle,
  3: optional string profileName,
  4: optional string agencyName,
  5: optional MVPTBActivationStatus ticketStatus,
  6: optional common.MVImageReferenceWithParams backgroundImage,
  7: optional string qrCode,
  8: optional i32 agencyId,
  9: optional MVPTBTransitType transitType,
  10: optional MVPTBActivationPrice activationPrice,
  11: optional i32 fromStopId,
  12: optional MVPTBFareInfo fareInfo,
  13: optional i64 activationTime,
  14: optional bool isAnonymous,
  15: optional i64 activationCompletionTime,
  16: optional i32 toStopId,
}

struct MVPTBFareInfo {
  1: optional i32 radius,
  2: optional i32 fareCode,
}

enum MVPTBActivationStatus {
  ACTIVE = 0,
  COMPLETED = 1,
  HISTORICAL = 2,
}

enum MVPTBTransitType {
  CityShuttleBus = 0,
  CityBus = 1,
  InterShuttleBus = 2,
  InterBus = 3,
  CityLightRailStation = 4,
  CityLightRail = 5,
  CarmelitLightRail = 6,
  ExpressCableCar = 7,
  TrainStation = 8,
}

struct MVPTBGetUserActivationsResponse {
  1: optional list<MVPTBActivationsGroup> activations,
  2: optional MVPTBInfoBox info,
}

struct MVPTBActivationsGroup {
  1: optional list<MVPTBActivation> activations,
  2: optional string priceReference,
}

struct MVPTBInfoBox {
  1: optional string data,
  2: optional string validUntil,
}

struct MVPTBGetStationInfoResponse {
  1: optional MVPTBGetStationStep getStation,
}

union MVPTBGetStationStep {
  1: MVPTBManualStopSelection stopSelection,
  2: MVPTBManualStopSelection destinationSelection,
  3: MVPTBGetStationInfo confirmation,
}

struct MVPTBGetActivationPriceRequest {
  1: string priceReference,
  2: common.MVLatLon location,
  3: common.MVRouteType routeType,
  4: optional list<MVWifiScanResult> wifiScanResults,
}

struct MVPtbGetNearByTransitTypesRequest {
}

struct MVPTBGetStationInfoRequest {
  1: common.MVLatLon location,
  2: common.MVRouteType routeType,
  3: optional i32 originStopId,
  4: optional i32 destinationStopId,
  5: optional list<MVWifiScanResult> wifiScanResults,
  6: optional i32 userLocationAccuracyMeters,
  7: optional i32 userLocationAgeSeconds,
  8: optional i32 retryCounter,
}

struct MVPTBGetStationInfo {
  1: optional i32 stopId,
  2: optional i32 destinationStopId,
  3: optional common.MVImageReferenceWithParams agencyImage,
  4: optional MVPTBActivationPrice activationPrice,
}

struct MVPTBActivationPrice {
  1: optional common.MVCurrencyAmount price,
  2: optional common.MVCurrencyAmount fullPrice,
  3: optional list<string> discountReasons,
}

struct MVPTBManualStopSelection {
  1: optional list<i32> stopIds,
  2: optional string title,
  3: optional string searchHint,
  4: optional string actionButtonText,
  5: optional string reason,
}

struct MVPTBFinishTrainEstimatedPriceRequest {
  1: string providerName,
  2: common.MVLatLon location,
  3: optional list<MVWifiScanResult> wifiScanResults,
}

struct MVPTBAccountInfo {
  1: optional MVPTBPaymentMethodType type,
  2: optional string upcomingStatement,
  3: optional string fourDigits,
}

struct MVPTBAccountContextStatus {
  1: optional string status,
  2: optional common.MVLinkedText message,
}

enum MVPTBPaymentMethodType {
  PANGO = 0,
  BIT = 1,
}

struct MVPTBExternalAccountInfoRequest {
}

struct MVPTBBillingFinalizedStatement {
  1: optional string price,
  2: optional string documentUrl,
  3: optional string period,
  4: optional MVPTBBillingPaymentStatus status,
  5: optional i64 calculationTime,
}

enum MVPTBBillingPaymentStatus {
  Notprocessed = 0,
  PendingApproval = 1,
  Approved = 2,
  Cancelled = 3,
  Rejected = 4,
}

struct MVWifiScanResult {
  1: optional string bssid,
  2: optional string ssid,
  3: optional i32 level,
  4: optional i32 frequency,
}

struct MVPTBActivateStationRequest {
  1: common.MVLatLon location,
  2: common.MVRouteType routeType,
  3: i32 stopId,
  4: optional i32 destinationStopId,
  5: i32 justificationId,
}

struct MVPTBActivateStationResponse {
  1: optional MVPTBActivationsGroup activations,
}
