namespace java com.tranzmate.cytadex.protocol.economy_engine

include "common.thrift"
include "payments.thrift"

struct MVClaimOfferRequest {
  1: string claimContext,
  2: string offerId,
}

struct MVGetUserOffersRequest {
  1: string paymentContext,
}

struct MVOfferDeepLink {
  1: string url,
  2: string ctaText,
}

struct MVOfferClaim {
  1: string ctaText,
  2: string claimContext,
}

struct MVOfferWebLink {
  1: string ctaText,
  2: string url,
}

struct MVOfferCode {
  1: string offerCode,
  2: optional string text,
  3: optional MVOfferDeepLink deepLink,
}

union MVOfferContent {
  1: MVOfferClaim claim,
  2: MVOfferWebLink webLink,
  3: MVOfferCode code,
}

struct MVOffer {
  1: string offerId,
  2: optional common.MVImageReferenceWithParams icon,
  3: optional string name,
  4: optional string label,
  5: optional string details,
  6: optional i64 expirationDate,
  7: MVOfferContent content,
}

struct MVUserOffers {
  1: list<MVOffer> offers,
}

union MVGetUserOffersResponse {
  1: MVUserOffers offers,
  2: payments.MVMissingPaymentRegistrationSteps notRegistered,
}

union MVClaimOfferResponse {
  1: MVOffer offer,
  2: payments.MVMissingPaymentRegistrationSteps missingSteps,
}
