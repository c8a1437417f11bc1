namespace java com.tranzmate.cytadex.protocol.mapitems

include "common.thrift"

struct MVMapItem {
  1: i32 id,
  2: common.MVLatLon location,
}

struct MVMapItemsResponse {
  1: optional list<MVMapItem> items,
}
