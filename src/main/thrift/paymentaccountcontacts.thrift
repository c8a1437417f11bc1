namespace java com.tranzmate.cytadex.protocol.paymentaccountcontacts

include "payments.thrift"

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
  5: optional string phoneNumber,
  6: optional i64 dateOfBirth,
}

struct MVPaymentAccountContact {
  1: string id,
  2: MVPaymentAccountContactPersonalInfo personalInfo,
  3: MVPaymentAccountContactStatus status,
}

struct MVAddContactProperties {
  1: list<AddContactPersonalInfoType> personalInfoType,
  2: list<AddContactPersonalInfoType> optionalInfoType,
}

struct MVPaymentAccountContacts {
  1: list<MVPaymentAccountContact> contacts,
  2: optional MVAddContactProperties addContactProperties,
}

struct MVPaymentAccountAddContactRequest {
  1: string paymentContext,
  2: MVPaymentAccountContactPersonalInfo contactPersonalInfo,
}

struct MVPaymentAccountAddContactResponse {
  1: optional MVPaymentAccountContacts contacts,
}

struct MVPaymentAccountGetContactsResponse {
  1: optional payments.MVMissingPaymentRegistrationSteps missingSteps,
  2: optional MVPaymentAccountContacts contacts,
}

struct MVPaymentAccountRemoveContactRequest {
  1: string paymentContext,
  2: string contactId,
}

struct MVPaymentAccountRemoveContactResponse {
  1: optional MVPaymentAccountContacts contacts,
}
