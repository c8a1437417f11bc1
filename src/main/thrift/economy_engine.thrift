namespace java com.tranzmate.cytadex.protocol.economy_engine

struct MVClaimOfferRequest {
  1: string claimContext,
  2: string offerId,
}

struct MVGetUserOffersRequest {
  1: string paymentContext,
}
