namespace java com.tranzmate.cytadex.protocol.paymentaccountcontacts

struct MVPaymentAccountContacts {
  1: optional string contacts,
  2: optional string addContactProperties,
}

enum MVPaymentAccountContactStatus {
  ACTIVE = 0,
  PENDING = 1,
  DENIED = 2,
}

enum AddContactPersonalInfoType {
  NICKNAME = 0,
  FIRST_NAME = 1,
  LAST_NAME = 2,
  PHONE = 3,
  DATE_OF_BIRTH = 4,
}

struct MVPaymentAccountGetContactsRequest {
  1: string paymentContext,
}

struct MVPaymentAccountResendLinkRequest {
  1: string paymentContext,
  2: string contactId,
}

struct MVPaymentAccountContactPersonalInfo {
  1: optional string nickname,
  2: optional string firstName,
  3: optional string lastName,
  4: optional string callingCode,
  5: optional i32 phoneNumber,
  6: optional string dateOfBirth,
}

struct MVPaymentAccountAddContactRequest {
  1: string paymentContext,
  2: MVPaymentAccountContactPersonalInfo contactPersonalInfo,
}

struct MVPaymentAccountAddContactResponse {
  1: optional MVPaymentAccountContacts contacts,
}

struct MVPaymentAccountGetContactsResponse {
  1: optional string missingSteps,
  2: optional MVPaymentAccountContacts contacts,
}

struct MVPaymentAccountRemoveContactRequest {
  1: string paymentContext,
  2: string contactId,
}

struct MVPaymentAccountRemoveContactResponse {
  1: optional MVPaymentAccountContacts contacts,
}
