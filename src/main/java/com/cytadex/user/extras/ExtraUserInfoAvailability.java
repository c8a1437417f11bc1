package com.cytadex.user.extras;

/** Which of the user's extra details the server holds: a phone, a Facebook account, a credit card. */
public final class ExtraUserInfoAvailability {
    public final boolean isPhoneRegistered;
    public final boolean isFacebookRegistered;
    public final boolean isCreditCardRegistered;

    public ExtraUserInfoAvailability(boolean isPhoneRegistered, boolean isFacebookRegistered, boolean isCreditCardRegistered) {
        this.isPhoneRegistered = isPhoneRegistered;
        this.isFacebookRegistered = isFacebookRegistered;
        this.isCreditCardRegistered = isCreditCardRegistered;
    }
}
