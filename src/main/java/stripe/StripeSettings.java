package stripe;

/** The Stripe settings of the card forms: the connected account that a card is tokenized for; null for the app's own account. */
public final class StripeSettings {

    public static String accountKey;

    private StripeSettings() {
    }
}
