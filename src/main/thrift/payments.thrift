namespace java com.tranzmate.cytadex.protocol.payments

include "common.thrift"
include "ptb_activations.thrift"
include "commonauth.thrift"

struct MVPaymentRegistrationSetAddressRequest {
  1: common.MVUserAddress address,
}

struct MVInputFieldValue {
  1: optional string id,
  2: optional string value,
}

struct MVAddressValue {
  1: optional string key,
  2: optional MVCityIdentifier cityIdentifier,
  3: optional MVStreetIdentifier streetIdentifier,
  4: optional string number,
}

struct MVCityIdentifier {
  1: optional i32 id,
  2: optional string name,
}

struct MVStreetIdentifier {
  1: optional i32 id,
  2: optional string name,
}

struct MVAccountProfileRequiredInfo {
  1: optional MVProfileRequiredInfoValue value,
  2: optional MVVerificationStatus status,
}

struct MVPaymentAccountContext {
  1: optional string paymentContext,
  2: optional ptb_activations.MVPTBAccountContextStatus status,
}

union MVProfileRequiredInfoValue {
  1: MVProfileCertificateInfo certificateInfo,
  2: MVProfileIdInfo idInfo,
  3: MVProfileKeyInfo keyInfo,
  4: bool empty,
  5: MVInputFieldValue inputFieldValue,
  6: MVAddressValue addressValue,
}

struct MVMissingPaymentRegistrationSteps {
  1: optional MVExternalAccountInstructions externalAccount,
}

struct MVExternalAccountInstructions {
  1: string id,
  2: string providerId,
  3: string actionId,
  4: optional string title,
  5: optional string subtitle,
  6: list<MVInputField> inputFields,
  7: optional string buttonText,
}

struct MVRemovePaymentMethodRequest {
  1: MVPaymentMethodId paymentMethodId,
}

struct MVAddPaymentMethodRequest {
  1: MVClearanceProviderType clearanceProviderType,
  2: string token,
  3: string payload,
  4: bool isDefault,
  5: optional string paymentContext,
}

struct MVAddPaymentMethodResponse {
  1: optional MVPaymentMethodInfo paymentMethodInfo,
}

struct MVTokenizeClientSessionResponse {
  1: optional string sessionId,
  2: optional string sessionBodyFormat,
  3: optional string url,
}

struct MVTokenizeExternalPaymentMethodResponse {
  1: optional bool shouldAddPaymentMethod,
  2: optional string token,
  3: optional string redirectUrl,
  4: optional MVTokenizeReturnUrls returnUrls,
  5: optional string paymentToken,
}

struct MVTokenizeExternalPaymentMethodRequest {
  1: MVClearanceProviderType providerType,
  2: MVTokenizeReturnUrls returnUrls,
  3: string keyVersion,
  4: optional MVPaymentProperties paymentProperties,
  5: optional string paymentContext,
}

struct MVPaymentProperties {
  1: common.MVCurrencyAmount amount,
  2: string description,
  3: bool shouldAddPaymentMethod,
  4: string paymentContext,
  5: optional map<string,string> properties,
}

struct MVTokenizeReturnUrls {
  1: string successUrl,
  2: string failureUrl,
  3: string rejectUrl,
  4: string cancelUrl,
}

struct MVTokenizeClientSessionRequest {
  1: string paymentContext,
  2: MVClearanceProviderType clearanceProviderType,
}

struct MVPaymentRegistrationProfilesListResponse {
  1: optional list<MVPaymentAccountProfile> profiles,
}

struct MVPaymentMethodInfo {
  1: MVPaymentMethodId paymentMethodId,
  2: MVPaymentMethodStatus status,
  3: bool isDefault,
  4: MVPaymentMethodPreview preview,
}

enum MVPaymentMethodStatus {
  ACTIVE = 1,
  EXPIRED = 2,
}

union MVPaymentMethodPreview {
  1: MVCreditCardPreview creditCard,
  2: MVBalancePreview balance,
  3: MVBankPreview bank,
  4: MVExternalPaymentMethodPreview external,
}

enum MVCreditCardType {
  UNKNOWN = 0,
  VISA = 1,
  MASTERCARD = 2,
  AMERICAN_EXPRESS = 3,
  DINERS_CLUB = 4,
  DISCOVER = 5,
  JCB = 6,
  MAESTRO = 7,
  UNIONPAY = 8,
  ISRACARD = 9,
  BANCONTACT = 10,
}

struct MVCreditCardPreview {
  1: MVCreditCardType type,
  2: string lastDigits,
  3: optional string expirationMonth,
  4: optional string expirationYear,
}

struct MVBalancePreview {
  1: i32 iconId,
  2: string title,
  3: common.MVCurrencyAmount balance,
}

struct MVBankPreview {
  1: i32 iconId,
  2: string title,
  3: optional string subtitle,
}

struct MVExternalPaymentMethodPreview {
  1: i32 iconId,
  2: optional string title,
  3: optional string subtitle,
}

struct MVCreditCardInstructions {
  1: string paymentContext,
}

struct MVExternalAccountInfoRequest {
  1: string paymentContext,
}

struct MVExternalAccountInfo {
  1: string accountId,
  2: optional string displayName,
  3: optional string description,
}

struct MVExternalAccountDetails {
  1: list<MVPaymentMethodInfo> paymentMethods,
  2: optional string email,
  3: optional MVCreditCardInstructions creditCardInstructions,
  4: bool logoutSupported,
}

struct MVExternalAccountInfoResponse {
  1: optional MVExternalAccountInfo externalAccountInfo,
  2: optional MVExternalAccountDetails accountDetails,
}

struct MVPaymentEmptyResponse {
}

struct MVGetExternalTokenRequest {
  1: optional string paymentContext,
  2: optional MVPaymentMethodId paymentMethodId,
}

struct MVGetExternalTokenResponse {
  1: optional string token,
}

struct MVPTBGetBitConsentStatusResponse {
  1: optional bool isConnected,
  2: optional MVMissingPaymentRegistrationSteps missingSteps,
}

struct MVDeleteProfileRequest {
  1: optional i32 profileId,
}

struct MVPaymentAccountUpdateEmailRequest {
  1: string email,
}

struct MVPaymentRegistrationInputRequest {
}

struct MVPaymentRegistrationSetPangoRequest {
  1: optional string paymentContext,
  2: optional string cvv,
}

struct MVPaymentRegistrationVerificationRequest {
  1: string paymentContext,
  2: string code,
  3: bool isResend,
}

struct MVPaymentRemoveDiscountRequest {
  1: MVPaymentDiscount discount,
  2: list<string> orderIds,
}

struct MVGetWebInstructionsRequest {
}

struct MVPaymentRegistrationVerificationResponse {
  1: optional bool isAccountExist,
  2: optional string accountId,
  3: optional bool isMigratedUser,
  4: optional MVMissingPaymentRegistrationSteps missingSteps,
  5: optional commonauth.MVAuthenticationInfo authenticationInfo,
}

struct MVPaymentRemoveDiscountResponse {
  1: optional string paymentSummary,
}

struct MVMissingPaymentRegistrationStepsRequest {
  1: string paymentContext,
}

struct MVUpdatePaymentAccountSettingsRequest {
  1: optional bool marketingConsent,
}

struct MVGetWebInstructionsResponse {
  1: optional string url,
  2: optional MVTokenizeReturnUrls returnUrls,
  3: optional MVUrlInstructions urlInstructions,
}

struct MVUrlInstructions {
  1: optional bool includeDeviceToken,
  2: optional bool includeAccountToken,
}

struct MVMissingPaymentRegistrationStepsResponse {
  1: optional MVMissingPaymentRegistrationSteps missingSteps,
}

struct MVPaymentRegistrationProfilesListRequest {
}

struct MVDefaultPaymentMethodRequest {
  1: MVPaymentMethodId paymentMethodId,
}

struct MVTokenizeStatusResponse {
  1: optional MVTokenizeStatus status,
}

enum MVTokenizeStatus {
  SUCCESS = 0,
  REJECTED = 1,
  FAILED = 2,
  CANCELLED = 3,
  NOT_PROCESSED = 4,
}

struct MVTokenizeStatusRequest {
}

struct MVTOSLink {
  1: optional string text,
  2: optional string action,
}

struct MVInputField {
  1: string id,
  2: string title,
}

struct MVCompleteDepositRequest {
  1: string depositId,
  2: MVPaymentMethodId paymentMethodId,
  3: string token,
}

struct MVPaymentMethodId {
  1: string id,
}

struct MVPaymentFee {
  1: optional i32 id,
  2: optional string label,
  3: optional string feeAmount,
}

struct MVProfileCertificateInfo {
  1: optional string certificateKey,
}

struct MVPaymentAccountId {
  1: optional MVIdentificationType idType,
  2: optional i32 id,
}

enum MVIdentificationType {
  LOCAL_ID = 0,
  LOCAL_PASSPORT = 1,
}

struct MVPaymentAccountCertificate {
  1: optional string paymentContext,
  2: optional i32 image,
  3: optional string title,
  4: optional string subtitle,
  5: optional string cta,
  6: optional string status,
  7: optional i32 certificateId,
  8: optional bool isRemovable,
}

struct MVPaymentAccountProfile {
  1: optional list<MVAccountProfileRequiredInfo> requiredInfos,
  2: optional string profile,
  3: optional i64 expirationDate,
  4: optional string status,
  5: optional common.MVLinkedText statusMessage,
}

enum MVPaymentAccountProductType {
  SUBSCRIPTION = 0,
}

enum MVPaymentSummarySecondaryAction {
  ADD_VOUCHER = 0,
}

struct MVPaymentAccountProduct {
  1: optional string disclaimer,
  2: optional string identifier,
  3: optional MVPaymentAccountProductType paymentType,
  4: optional string priceInfo,
  5: optional string subtitle,
  6: optional string title,
}

enum MVVerificationStatus {
  VALIDATED = 0,
  PENDING = 1,
  NOTVALID = 2,
  EXPIRED = 3,
  NOTUPLOADED = 4,
}

struct MVPaymentExternalActionRequest {
  1: string providerId,
  2: string actionId,
  3: list<MVInputFieldValue> inputFieldValues,
  4: string authKey,
}

struct MVPaymentExternalActionResponse {
  1: optional string accountId,
  2: optional MVMissingPaymentRegistrationSteps missingSteps,
}

struct MVCashPaymentData {
}

struct MVClearanceProviderPaymentData {
  1: MVClearanceProviderType clearanceProviderType,
  2: string paymentToken,
}

struct MVGooglePayPaymentData {
  1: string paymentData,
}

union MVPaymentProvider {
  1: MVCashPaymentData cash,
  2: MVClearanceProviderPaymentData clearanceProvider,
  3: MVPaymentMethodId paymentMethod,
  4: MVGooglePayPaymentData googlePay,
}

struct MVGetCertificateImageUploadUrlRequest {
  1: string entityId,
  2: i64 lastModified,
  3: i32 width,
  4: i32 height,
  5: string extension,
}

struct MVPaymentAccountCertificateRemoveRequest {
  1: string certificateId,
}

struct MVPaymentRegistrationExternalAccountLogoutRequest {
  1: string paymentContext,
}

struct MVPaymentAccountSubscriptionCancelRequest {
  1: string subscriptionId,
}

struct MVProfileIdInfo {
  1: optional string id,
}

struct MVProfileKeyInfo {
  1: optional string key,
}

enum MVPaymentMethodType {
}

enum MVClearanceProviderType {
  SPREEDLY = 0,
  STRIPE = 1,
  ICEPAY = 2,
  WUNDER = 3,
  BUCKAROO = 4,
  GENFARE = 5,
  PAYLINE = 6,
  AERA = 7,
  CREDITGUARD = 8,
}

struct MVPaymentDiscount {
}
