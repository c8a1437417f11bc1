package payment.contacts

import app.request.ResponseParser

/**
 * Does not contain any data.
 */
class ContactsResult: ResponseParser<ResendLinkRequest, ContactsResult>()
