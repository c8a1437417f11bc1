package activation;

/** What the user chose for an activation: how many passengers ride on the ticket. */
public final class ActivationOptions {

    public final int passengerCount;

    public ActivationOptions(int passengerCount) {
        this.passengerCount = passengerCount;
    }
}
