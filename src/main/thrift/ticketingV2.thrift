namespace java com.tranzmate.cytadex.protocol.ticketingV2

include "common.thrift"
include "payments.thrift"

struct MVAgencyMessage {
  1: optional MVAgencyMessageType type,
  2: optional string message,
  3: optional i64 expirationUtc,
}

struct MVTicket {
  1: optional string viewType,
  2: optional i32 id,
  3: optional string status,
  4: optional i32 passBookId,
}

enum MVAgencyMessageType {
  INFO = 0,
  POSITIVE = 1,
  ALERT = 2,
  CRITICAL = 3,
}

struct MVPurchaseFilter {
  1: optional string filterId,
  2: optional string title,
  3: optional string subtitle,
  4: optional common.MVImageReferenceWithParams icon,
  5: optional string confirmation,
}

struct MVPurchaseItineraryRalvaZoOptionItem {
  1: optional string id,
  2: optional string title,
  3: optional string subtitle,
  4: optional common.MVImageReferenceWithParams icon,
  5: optional string iconColorTint,
}

struct MVPurchaseStation {
}

union MVTicketingItineraryFare {
  1: MVTicketingItineraryLegFare fare,
  2: MVTicketingItineraryMissingFare missingFare,
}

enum MVTicketingItineraryLegFareType {
  PURCHASABLE = 0,
  INCLUDED = 1,
}

struct MVTicketingItineraryLegFare {
  1: optional MVTicketingFare fare,
  2: optional MVTicketingItineraryLegFareType type,
}

struct MVTicketingItineraryMissingFare {
  1: optional string fareName,
}

struct MVTicketingAgencyCapabilities {
}

struct MVTransactionsRequest {
  1: MVDateFilterTransactions dateFilter,
}

struct MVDateFilterTransactions {
  1: i32 month,
  2: i32 year,
}

struct MVTransaction {
  1: optional common.MVImageReferenceWithParams image,
  2: string name,
  3: i64 time,
  4: common.MVCurrencyAmount amount,
  5: optional string receiptUrl,
  6: optional common.MVCurrencyAmount fullAmount,
}

struct MVTransactionsResponse {
  1: optional list<MVTransaction> transactions,
}

struct MVTicketActivationOption {
  1: optional common.MVImage icon,
  2: optional string confirmation,
  3: optional i32 id,
  4: optional string title,
  5: optional string subtitle,
}

struct MVStoredValue {
  1: optional i32 providerId,
  2: optional string agencyKey,
  3: optional string balance,
  4: optional MVStoredValueStatus status,
  5: optional bool isAutoloadEnabled,
  6: optional string autoloadAmount,
}

enum MVStoredValueStatus {
  OK = 0,
  LOW_BALANCE = 1,
  UNLIMITED = 2,
}

struct MVUserActiveTicketsResponse {
  1: optional list<MVTicket> tickets,
  2: optional list<MVTicketProviderValidation> validations,
  3: optional list<MVStoredValue> storedValues,
  4: optional list<MVAgencyMessages> agencyMessages,
  5: optional MVWalletFastPurchase fastPurchase,
}

struct MVAgencyMessages {
  1: optional list<MVAgencyMessage> messages,
  2: optional string agencyKey,
}

struct MVWalletFastPurchase {
  1: optional list<MVFastPurchase> fastPurchaseList,
  2: optional MVFastPurchaseDisclaimer disclaimer,
}

struct MVFastPurchaseDisclaimer {
  1: optional common.MVImageReferenceWithParams icon,
  2: optional string title,
  3: optional string subTitle,
  4: optional string buttonText,
}

struct MVUserHistoryTicketsResponse {
  1: optional list<MVTicket> tickets,
}

struct MVPurchaseItineraryLegSelectionLegFare {
  1: optional string legId,
  2: optional string price,
  3: optional string fullPrice,
  4: optional string origin,
  5: optional string destination,
  6: optional string fareId,
  7: optional string name,
}

union MVPurchaseItineraryRalvaZo {
  1: MVPurchaseItineraryRalvaZoOption tripAdditionOption,
  2: MVPurchaseItineraryRalvaZoPassengers tripAdditionPassengers,
}

struct MVPurchaseItineraryRalvaZoOption {
  1: optional string filterId,
  2: optional string filterAnalyticKey,
  3: optional string title,
  4: optional string subtitle,
  5: optional list<MVPurchaseItineraryRalvaZoOptionItem> items,
  6: optional string defaultOptionId,
  7: optional MVPurchaseItineraryPresentationType presentationType,
}

struct MVPurchaseItineraryRalvaZoPassengers {
  1: optional string id,
  2: optional string analyticKey,
  3: optional string paymentContext,
  4: optional string title,
  5: optional string subtitle,
  6: optional i32 maxPassengers,
}

struct MVTicketProviderValidation {
}

struct MVPurchaseSplitRequest {
  1: i32 providerId,
  2: string agencyId,
  3: string fareId,
}

struct MVTicketingFare {
}

struct MVSuggestedTicketFareRef {
  1: optional string fareId,
  2: optional i32 providerId,
  3: optional i32 metroId,
  4: optional string price,
  5: optional string agencyKey,
  6: optional MVProviderSpecificData data,
  7: optional string appliedFilters,
  8: optional string name,
}

struct MVProviderSpecificData {
  1: optional list<MVProviderData> data,
}

struct MVPurchaseStoreValueRequest {
  1: string key,
  2: i32 valueId,
  3: string agencyKey,
  4: common.MVCurrencyAmount amount,
  5: optional string discountContextId,
}

struct MVProviderData {
  1: optional i32 id,
  2: optional string data,
}

struct MVPurchaseType {
  1: optional i32 typeId,
  2: optional common.MVImageReferenceWithParams image,
  3: optional string subtitle,
  4: optional string name,
}

struct MVFastPurchase {
  1: optional string identifier,
  2: optional common.MVImageReferenceWithParams icon,
  3: optional string title,
  4: optional string subtitle,
  5: optional string fromOrigin,
  6: optional string toDestination,
  7: optional common.MVCurrencyAmount price,
}

union MVExternalPaymentV2Response {
  1: payments.MVMissingPaymentRegistrationSteps missingSteps,
  2: string paymentData,
}

struct MVAddExternalPaymentResponse {
  1: optional string paymentData,
}

struct MVAddExternalPaymentRequest {
}

struct MVGetInterCityTicketingAccountInformationRequest {
  1: string paymentContext,
}

struct MVGetInterCityTicketingAccountInformationResponse {
  1: optional string accountInfo,
  2: optional payments.MVMissingPaymentRegistrationSteps missingSteps,
}

struct MVTicketCustomerCareRequest {
  1: string ticketId,
  2: string requestContext,
  3: string email,
  4: string problemType,
  5: string description,
}

struct MVTicketCustomerCareResponse {
}

struct MVGetWebTicketDetailsRequest {
  1: string ticketId,
}

struct MVGetWebTicketDetailsResponse {
  1: string url,
  2: optional map<string, string> headers,
  3: bool purchaseEnabled,
  4: optional string paymentContext,
  5: optional string analyticKey,
}

enum MVPurchaseItineraryPresentationType {
  Indicators = 0,
  ActionSheet = 1,
}
