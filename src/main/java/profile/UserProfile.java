package profile;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

/**
 * The user as the app's servers know them: the user's id, number and metro area, and the app version
 * they started at (null when the server gives none).
 */
public final class UserProfile {

    @NonNull
    public final String id;
    public final long number;
    @NonNull
    public final ServerId metro;
    public final Version version;

    public UserProfile(@NonNull String id, long number, @NonNull ServerId metro, Version version) {
        this.id = id;
        this.number = number;
        this.metro = metro;
        this.version = version;
    }

    public static final class Version {
        public final int value;

        public Version(int value) {
            this.value = value;
        }
    }
}
