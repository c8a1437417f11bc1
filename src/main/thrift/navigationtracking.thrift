namespace java com.tranzmate.cytadex.protocol.navigationtracking

struct MVGetShareLiveItineraryLinkRequest {
  1: string navigationGuid,
}

struct MVGetShareLiveItineraryLinkResponse {
  1: string link,
}

struct MVNavigationEventResponse {
  1: optional bool keepHighAccuracy,
}

struct MVNavigationEventRequest {
}
