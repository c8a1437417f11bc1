namespace java com.tranzmate.cytadex.protocol.fare

include "common.thrift"

struct MVItineraryFare {
  1: optional common.MVCurrencyAmount price,
  2: optional bool partial,
}
