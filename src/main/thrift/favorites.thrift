namespace java com.tranzmate.cytadex.protocol.favorites

include "common.thrift"

struct MVFavoriteLocation {
  1: MVFavoriteLocationType type,
  2: string id,
  3: common.MVLocationDescriptor locationDescriptor,
  4: MVFavoriteSource source,
}

enum MVFavoriteSource {
  UNKNOWN = 0,
  MANUAL = 1,
  AUTOMATIC = 2,
}

struct MVFavoriteLocationType {
}
