package offersapi

import com.cytadex.app.offers.Offer
import com.cytadex.payment.registration.PaymentRegistrationInstructions

/** What the server answers for the user's offers: the offers, or what the payment account still misses. */
sealed interface UserOffersResult

class OffersResult(val offers: ArrayList<Offer>) : UserOffersResult

class NotRegisteredResult(val instructions: PaymentRegistrationInstructions) : UserOffersResult
