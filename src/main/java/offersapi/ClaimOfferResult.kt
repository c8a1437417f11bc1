package offersapi

import com.cytadex.app.offers.Offer
import com.cytadex.payment.registration.PaymentRegistrationInstructions

/** What the server answers to a claim: the claimed offer, or what the payment account still misses. */
sealed interface ClaimOfferResult

class ClaimOfferSuccess(val offer: Offer) : ClaimOfferResult

class ClaimOfferFailure(val instructions: PaymentRegistrationInstructions) : ClaimOfferResult
