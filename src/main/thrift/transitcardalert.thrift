namespace java com.tranzmate.cytadex.protocol.transitcardalert

struct MVBalanceStat {
  1: optional string polygon,
  2: optional string holes,
  3: optional string strokeColorRGB,
  4: optional string minZoom,
  5: optional string maxZoom,
  6: optional string location,
  7: optional string imageRefSet,
  8: optional string empty,
  9: optional string inputFieldValue,
  10: optional string addressValue,
  11: optional string balance,
  12: optional string pendingBalance,
  13: optional bool isInLowBalance,
}

struct MVCardStatusResponse {
  1: optional string polygon,
  2: optional string marker,
  3: optional string title,
  4: optional string subtitle,
  5: optional string priceInfo,
  6: optional string status,
  7: optional MVCardPresentationType presentationType,
  8: optional string cardTypeDescription,
  9: optional string cardPublisher,
  10: optional i32 cardImage,
  11: optional string urlToTopup,
  12: optional MVBalanceStat balanceStat,
}

enum MVCardPresentationType {
  REGULAR = 0,
  BALANCE = 1,
}
