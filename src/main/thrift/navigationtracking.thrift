namespace java com.tranzmate.cytadex.protocol.navigationtracking

struct MVGetShareLiveItineraryLinkRequest {
  1: string navigationGuid,
}

struct MVNavigationEventResponse {
  1: optional string keepHighAccuracy,
}

struct MVNavigationEventRequest {
}
