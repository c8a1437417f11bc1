namespace java com.tranzmate.cytadex.protocol.search

struct MVLocationByPlaceResponse {
  1: optional string location,
}

struct MVSearchResponseItem {
}
