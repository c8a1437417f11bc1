package app.registration;

/**
 * Which tokens a web page of the payment registration gets with its url: the device's access token
 * and the payment account's authorization token. The security headers read the same flags.
 */
public final class UrlInstructionParams {

    public final boolean includeAccessToken;
    public final boolean includeAuthorization;

    public UrlInstructionParams(boolean includeAccessToken, boolean includeAuthorization) {
        this.includeAccessToken = includeAccessToken;
        this.includeAuthorization = includeAuthorization;
    }
}
