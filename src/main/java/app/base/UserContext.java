package app.base;

import androidx.annotation.NonNull;

import profile.UserProfile;

/**
 * The signed-in user of the app's servers, as the "USER_CONTEXT" app-data part holds it; a request's
 * {@link com.cytadex.request.RequestContext} carries it as its session.
 */
public class UserContext {

    @NonNull
    public final UserProfile profile;

    public UserContext(@NonNull UserProfile profile) {
        this.profile = profile;
    }
}
