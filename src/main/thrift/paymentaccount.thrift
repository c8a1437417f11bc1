namespace java com.tranzmate.cytadex.protocol.paymentaccount

include "common.thrift"
include "payments.thrift"

struct MVPaymentAccountPaymentProduct {
}

struct MVAccountFlowOption {
  1: optional common.MVImageReferenceWithParams icon,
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
}

union MVAccountFlowStepResult {
  1: MVAccountFlowOptionSelectionStepResult optionSelectionStepResult,
  2: MVAccountFlowInputStepResult inputStepResult,
  3: MVAccountFlowHtmlStepResult htmlStepResult,
  4: MVAccountFlowPaymentStepResult paymentStepResult,
}
