namespace java com.tranzmate.cytadex.protocol.transitcardalert

include "common.thrift"

struct MVBalanceStat {
  1: optional common.MVCurrencyAmount balance,
  2: optional common.MVCurrencyAmount pendingBalance,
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

/** The user's transit cards to top up (none: only the top-up page's link) and the top-up page. */
struct MVTopUpStateResponse {
  1: optional string urlToTopup,
  2: optional list<MVCardStatusResponse> cardsStatus,
}
