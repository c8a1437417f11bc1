namespace java com.tranzmate.cytadex.protocol.common

enum MVRouteType {
  Tram = 0,
  Subway = 1,
  Rail = 2,
  Bus = 3,
  Ferry = 4,
  Cable = 5,
  Gondola = 6,
  Funicular = 7,
}

struct MVLocationDescriptor {
  1: MVLatLon latLon,
  2: MVLocationType type,
  3: optional i32 id,
  4: optional string caption,
}

struct MVPromotion {
  1: optional string iconUrl,
  2: optional string title,
  3: optional string subtitle,
  4: optional string actionText,
  5: optional string actionDeepLink,
}

struct MVUserAddress {
  1: string streetAddress1,
  2: string city,
  3: string postalCode,
  4: string countryCode,
  5: optional string streetAddress2,
  6: optional string stateCode,
}

struct MVEmptyRequest {
}

enum MVLocationType {
  Stop = 0,
  LatLon = 1,
}

struct MVCurrencyAmount {
  1: string currencyCode,
  2: i64 amount,
}

enum MVDayOfWeek {
  SUNDAY = 0,
  MONDAY = 1,
  TUESDAY = 2,
  WEDNESDAY = 3,
  THURSDAY = 4,
  FRIDAY = 5,
  SATURDAY = 6,
}

struct MVLinkedTextLink {
  1: optional string text,
  2: optional string action,
}

struct MVLinkedText {
  1: string text,
  2: optional list<MVLinkedTextLink> links,
}

struct MVDayTime {
  1: optional string hourOfDay,
  2: optional string minutes,
}

struct MVAccessory {
}

struct MVUserReportCategoryType {
  1: optional string generalCategory,
  2: optional string specificCategory,
  3: optional string primaryCategory,
  4: optional string secondaryCategory,
}

struct MVGeofence {
}

struct MVTextOrImage {
}

struct MVText {
  1: optional MVTextFormat format,
  2: optional string data,
  3: optional string baseUrl,
}

enum MVTextFormat {
  PLAIN = 0,
  HTML = 1,
}

struct MVImageReferenceWithParams {
  1: i32 imageId,
  2: list<string> parameters,
}

struct MVImageReferenceWithPartialParams {
  1: optional i32 imageId,
  2: optional list<string> params,
}

struct MVImage {
  1: optional i32 imageId,
  2: optional MVImageType imageType,
  3: optional binary imageData,
  4: optional MVAnchor anchor,
}

struct MVAnchor {
  1: optional double x,
  2: optional double y,
}

struct MVImageReferenceSetWithParams {
  1: optional list<MVImageReferenceSetWithParamsEntry> images,
}

struct MVImageReferenceSetEntry {
  1: optional i32 index,
  2: optional i32 imageRef,
}

struct MVImageReferenceSet {
  1: optional list<MVImageReferenceSetEntry> images,
}

struct MVImageReferenceSetWithParamsEntry {
  1: optional i32 index,
  2: optional MVImageReferenceWithParams imageRef,
}

enum MVImageType {
  PNG = 0,
  NINE_PATCH = 1,
  MVF = 2,
}

enum MVUserReportLineCategoryType {
  LateDelay = 0,
  LineDidntStop = 1,
  LineUutOfService = 2,
  Crowdedness = 3,
  Incident = 4,
  PlatformChange = 5,
  DriversRank = 6,
  RouteChange = 7,
  Cleanliness = 8,
  Tempreture = 9,
  LineShapeIsBad = 10,
  MissingLine = 11,
}

enum MVUserReportStopCategoryType {
  Crowdedness = 0,
  FacilityCondition = 1,
  Incident = 2,
  Cleanliness = 3,
  Happening = 4,
  Other = 5,
  StationMoved = 6,
  StationClosed = 7,
  IncorrectLocation = 8,
  MissingLine = 9,
  DuplicateLine = 10,
}

enum MVViewType {
  DEFAULT = 0,
  TRIPS = 1,
  PLATFORMS = 2,
}

struct MVErrorMessage {
  1: i32 code,
  2: string title,
  3: string text,
}

enum MVLocationSourceType {
}

struct MVLatLon {
  1: i32 latitude,
  2: i32 longitude,
}
