namespace java com.tranzmate.cytadex.protocol.transitcardalert

struct MVBalanceStat {
  1: optional string balance,
  2: optional string pendingBalance,
  3: optional bool isInLowBalance,
}

struct MVCardStatusResponse {
  1: optional MVCardPresentationType presentationType,
  2: optional string cardTypeDescription,
  3: optional string cardPublisher,
  4: optional i32 cardImage,
  5: optional string urlToTopup,
  6: optional MVBalanceStat balanceStat,
}

enum MVCardPresentationType {
  REGULAR = 0,
  BALANCE = 1,
}
