namespace java com.tranzmate.cytadex.protocol.ticketingbenefits

include "payments.thrift"

struct MVGetWebURLResponse {
  1: optional MVWebUrlStepResponse webUrlStepResponse,
}

struct MVWebUrlStep {
  1: optional string url,
  2: optional string title,
}

struct MVWebUrlStepResponse {
  1: optional MVWebUrlStep webUrlStep,
  2: optional payments.MVMissingPaymentRegistrationSteps missingSteps,
}
