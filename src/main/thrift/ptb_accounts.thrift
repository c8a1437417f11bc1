namespace java com.tranzmate.cytadex.protocol.ptb.activations

// The part of the ptb.activations package that names payments structs (payments includes ptb_activations).
include "ptb_activations.thrift"
include "payments.thrift"

struct MVPTBExternalAccountInfoResponse {
  1: optional ptb_activations.MVPTBAccountInfo info,
  2: optional ptb_activations.MVPTBAccountContextStatus accountStatus,
  3: optional payments.MVCreditCardInstructions changeCreditCardInstructions,
}
