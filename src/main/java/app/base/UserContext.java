package app.base;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;

import profile.UserProfile;

/**
 * The signed-in user of the app's servers, as the "USER_CONTEXT" app-data part holds it; a request's
 * {@link com.cytadex.request.RequestContext} carries it as its session.
 */
public class UserContext {

    /** The user's profile; callers name it profile, user or data. */
    @NonNull
    public final UserProfile profile, user, data;
    /** The user's metro area, which keys the stores kept per metro; callers name it metroContext, userAccount or serverInfo. */
    @NonNull
    public final Metro metroContext, userAccount, serverInfo;
    /** Set once the user has gone through the get-started screens. */
    public boolean completedGetStarted;

    public UserContext(@NonNull UserProfile profile) {
        this.profile = this.user = this.data = profile;
        this.metroContext = this.userAccount = this.serverInfo = new Metro(profile.metro);
    }

    public static final class Metro {
        @NonNull
        public final ServerId serverId;

        Metro(@NonNull ServerId serverId) {
            this.serverId = serverId;
        }
    }
}
