namespace java com.tranzmate.cytadex.protocol.users

struct MVUserRegistrationStateResponse {
  1: optional bool isPhoneRegistered,
  2: optional bool isFBRegistered,
  3: optional bool isCreditCardRegistered,
}

struct MVFirebaseCustomTokenResponse {
  1: optional string customToken,
}

struct MVGetMetroAreasByIdResponse {
  1: optional list<MVMetroArea> metroAreas,
}

struct MVGetMetroAreasByIdRequest {
}

struct MVNotificationPayload {
}

struct MVStaticLineMapResponse {
  1: optional MVStaticLineMap staticLineMap,
}

struct MVExternalWebPage {
  1: optional string pageId,
  2: optional MVExternalWebPageType type,
  3: optional string caption,
  4: optional string link,
  5: optional i32 image,
  6: optional i32 backgroundColor,
  7: optional string embedded,
  8: optional string lastUpdated,
}

enum MVExternalWebPageType {
  MENU = 0,
  DASHBOARD = 1,
}

struct MVMetroArea {
  1: optional i32 metroAreaId,
  2: optional string metroAreaName,
  3: optional i32 countryId,
  4: optional string countryName,
  5: optional string countryCode,
}

enum MVPhoneOsTypes {
  Android = 0,
}

struct MVStaticLineMap {
  1: optional i32 mapId,
  2: optional string caption,
  3: optional string url,
  4: optional string lastUpdated,
}

struct MVSdkConnectionInfoRequest {
  1: optional i32 launchFlags,
  2: optional string versionName,
  3: optional i32 osType,
}

struct MVSdkConnectionInfoResponse {
  1: optional string sdkConnectionInfo,
}
