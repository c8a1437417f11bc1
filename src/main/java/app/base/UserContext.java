package app.base;

/**
 * The signed-in user of the app's servers, as the "USER_CONTEXT" app-data part holds it; a request's
 * {@link com.cytadex.request.RequestContext} carries it as its session.
 */
public class UserContext {
}
