package profile;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

/** The user as the app's servers know them: the user's id, number and metro area. */
public final class UserProfile {

    @NonNull
    public final String id;
    public final long number;
    @NonNull
    public final ServerId metro;

    public UserProfile(@NonNull String id, long number, @NonNull ServerId metro) {
        this.id = id;
        this.number = number;
        this.metro = metro;
    }
}
