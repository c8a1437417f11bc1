/*
 * Lazily creates one process-wide instance that holds no state of its own.
 */
package app.payment.certificate;

import androidx.annotation.NonNull;

public final class ProfileCertificateSingleton {

    public static ProfileCertificateSingleton instance;

    @NonNull
    public static ProfileCertificateSingleton getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (ProfileCertificateSingleton.class) {
                if (instance == null) {
                    instance = new ProfileCertificateSingleton();
                }
            }
        }
        return instance;
    }
}
