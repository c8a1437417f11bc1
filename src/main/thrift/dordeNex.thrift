namespace java com.tranzmate.cytadex.protocol.dordeNex

include "common.thrift"

struct MVServiceAlertDetails {
  1: optional string alertId,
  2: optional i32 agencyId,
  3: optional MVServiceStatus serviceStatus,
  4: optional list<MVAffectedLine> affectedLines,
  5: optional i64 publicationDate,
  6: optional i64 activeFrom,
  7: optional i64 activeTo,
  8: optional string title,
  9: optional common.MVText desc,
  10: optional string infoUrl,
  11: optional string alertPreviewText,
  12: optional string shareUrl,
}

struct MVGetServiceAlertByIdResponse {
  1: optional MVServiceAlertDetails serviceAlert,
}

struct MVGetDordeNexByIdResponse {
  1: optional list<MVServiceAlertDetails> dordeNex,
}

struct MVGetAllServiceAlertDigestsResponse {
  1: list<MVServiceAlertDigest> metroAlerts,
  2: list<MVDordeNexForAgency> alertsForAgency,
}

struct MVDordeNexForAgency {
  1: optional i32 agencyId,
  2: optional list<MVLineAlertDigest> lineAlerts,
  3: optional list<MVServiceAlertDigest> agencyAlerts,
}

struct MVGetMetroNonGoodDordeNexCountResponse {
  1: optional i32 count,
}

struct MVGetDordeNexByIdRequest {
}

struct MVAffectedLine {
  1: optional common.MVImageReferenceWithParams icon,
  2: optional i32 lineGroupId,
  3: optional string name,
}

struct MVServiceAlertDigest {
  1: optional string alertId,
  2: optional MVServiceStatus serviceStatus,
  3: optional string title,
  4: optional i64 publicationDate,
  5: optional i64 activeFrom,
  6: optional i64 activeTo,
}

struct MVServiceStatus {
  1: optional MVServiceStatusCategory category,
  2: optional string desc,
}

struct MVLineAlertDigest {
  1: optional MVAffectedLine affectedLine,
  2: optional MVServiceStatus serviceStatus,
  3: optional list<string> alertIds,
}

enum MVServiceStatusCategory {
  None = 0,
  Regular = 1,
  Modified = 2,
  Info = 3,
  Critical = 4,
}
