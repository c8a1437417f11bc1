namespace java com.tranzmate.cytadex.protocol.taxi

include "common.thrift"

struct MVTaxiEta {
  1: optional i32 etaInMinutes,
  2: optional string taxiPrice,
}

struct MVTaxiEstimatedEtaRequest {
  1: i32 latitude,
  2: i32 longitude,
  3: i32 providerId,
}

struct MVVerificationRequest {
}

struct MVVerificationResponse {
  1: optional bool migratedUser,
}

struct MVGenerateRegistrationRequest {
}

struct MVTaxiMetroConfiguration {
  1: optional MVTaxiMetroConfigurationMetadata metadata,
  2: optional i32 taxiId,
}

struct MVTaxiMetroConfigurationMetadata {
  1: optional string providerAnalyticName,
  2: optional i32 mainColor,
  3: optional common.MVImage shortImage,
  4: optional common.MVImage longImage,
  5: optional common.MVImage vehicleImage,
  6: optional string paymentContext,
  7: optional list<MVTaxiPolygon> polygons,
  8: optional string androidSchema,
  9: optional string deepLinkUri,
  10: optional string myLocationDeepLinkUri,
  11: optional string downloadLink,
  12: optional MVTaxiSuggestRoutes suggestRoutes,
  13: optional i32 ctaTextColor,
  14: optional i32 ctaBackgroundColor,
  15: optional MVTaxiDashboardConfig dashboard,
  16: optional MVTaxiFabConfig fab,
  17: optional MVTaxiPopupConfig popup,
  18: optional MVTaxiAnimationsConfig animations,
  19: optional MVOrderConfig orderConfig,
  20: optional MVTaxiPolygonsVisibiltyAffect polygonsVisibilityAffect,
  21: optional i32 orderRideFromMinimumMinutesAhead,
  22: optional MVTaxiAffiliationType affiliationType,
  23: optional string name,
}

struct MVOrderConfig {
  1: optional list<MVTaxiOrderExtra> extras,
}

struct MVTaxiSuggestRoutes {
  1: optional string taxiPriceLabel,
  2: optional string pickupTimeText,
  3: optional string futurePickupTimeText,
  4: optional common.MVImage backdropImage,
  5: optional string cta,
  6: optional common.MVImage mapMarker,
}

struct MVTaxiDashboardConfig {
  1: optional MVHost host,
  2: optional string title,
  3: optional string subtitle,
  4: optional MVTaxiVisibility visibility,
  5: optional string cta,
  6: optional string dashboardDeeplink,
}

struct MVTaxiFabConfig {
  1: optional MVTaxiFabPresentation primary,
  2: optional MVTaxiFabPresentation promo,
  3: optional MVTaxiFabPresentation secondary,
  4: optional bool alwaysShowFab,
  5: optional bool shouldRequestEta,
}

struct MVTaxiFabPresentation {
  1: optional common.MVImage icon,
  2: optional string title,
  3: optional i32 titleColor,
}

struct MVTaxiPopupConfig {
  1: optional common.MVImage icon,
  2: optional string title,
  3: optional string subtitle,
  4: optional string cta,
  5: optional string promoCode,
}

struct MVTaxiAnimationsConfig {
  1: optional string baseUrl,
  2: optional list<string> animations,
}

enum MVTaxiAffiliationType {
  DEEP_LINK = 0,
}

enum MVTaxiPolygonsVisibiltyAffect {
  NONE = 0,
  VISIBLE_INSIDE = 1,
}

enum MVTaxiVisibility {
  ALWAYS = 0,
  NOT_INSTALLED = 1,
  PAYMENT_ACCOUNT_CONNECTED = 2,
}

struct MVTaxiOrderExtra {
  1: optional string id,
  2: optional common.MVImageReferenceWithParams smallIcon,
  3: optional common.MVImageReferenceWithParams icon,
  4: optional string title,
  5: optional string subtitle,
  6: optional i32 maxQuantityAllowed,
}

struct MVTaxiPolygonSettings {
  1: optional string dashboardDeepLink,
}

struct MVTaxiPolygon {
  1: optional string polygon,
  2: optional MVTaxiPolygonSettings settings,
}

enum MVHost {
  TAXI = 0,
}
