namespace java com.tranzmate.cytadex.protocol.stopDetails

include "common.thrift"

struct MVGetStopImageUploadUrlRequest {
  1: common.MVLatLon location,
  2: i32 stopId,
  3: i64 lastModified,
  4: i32 width,
  5: i32 height,
  6: string extension,
}
