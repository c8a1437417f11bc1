namespace java com.tranzmate.cytadex.protocol.twitterservicealerts

struct MVTwitterFeed {
  1: optional MVTwitterFeedType feedType,
  2: optional i32 refId,
  3: optional string handle,
}

struct MVGetMetroTwitterFeedsResponse {
  1: optional list<MVTwitterFeed> feeds,
}

enum MVTwitterFeedType {
  LINE = 0,
  AGENCY = 1,
}
