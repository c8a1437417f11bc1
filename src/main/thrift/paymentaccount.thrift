namespace java com.tranzmate.cytadex.protocol.paymentaccount

include "common.thrift"
include "payments.thrift"

struct MVPaymentAccountPaymentProduct {
  1: optional string priceInfo,
  2: optional string subtitle,
  3: optional string title,
}

struct MVAccountFlowOption {
  1: optional i32 icon,
  2: optional string title,
  3: optional string subtitle,
  4: optional string confirmation,
  5: optional string priceInfo,
  6: optional string descriptionHtml,
  7: optional i32 optionId,
}

struct MVAccountFlowStepCompletedRequest {
  1: string stepId,
  2: MVAccountFlowStepResult result,
}

struct MVAccountFlowOptionSelectionStepResult {
  1: string id,
  2: string optionId,
}

struct MVAccountFlowInputStepResult {
  1: string id,
  2: list<payments.MVInputFieldValue> values,
}

struct MVAccountFlowHtmlStepResult {
  1: string id,
}

struct MVAccountFlowPaymentStepResult {
  1: string id,
  2: optional common.MVCurrencyAmount price,
  3: optional string discountContextId,
  4: optional payments.MVPaymentProvider paymentProvider,
}

union MVAccountFlowStepResult {
  1: MVAccountFlowOptionSelectionStepResult optionSelectionStepResult,
  2: MVAccountFlowInputStepResult inputStepResult,
  3: MVAccountFlowHtmlStepResult htmlStepResult,
  4: MVAccountFlowPaymentStepResult paymentStepResult,
}
