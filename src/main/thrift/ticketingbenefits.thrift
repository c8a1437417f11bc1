namespace java com.tranzmate.cytadex.protocol.ticketingbenefits

struct MVGetWebURLResponse {
  1: optional MVWebUrlStepResponse webUrlStepResponse,
}

struct MVWebUrlStepResponse {
  1: optional string webUrlStep,
  2: optional string missingSteps,
}
