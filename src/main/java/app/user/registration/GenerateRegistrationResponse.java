/*
 * Response type with no fields or overrides; all its parsing comes from ResponseParser.
 */
package app.user.registration;

import app.request.ResponseParser;

public class GenerateRegistrationResponse extends ResponseParser<GenerateRegistrationRequest, GenerateRegistrationResponse> {
}
