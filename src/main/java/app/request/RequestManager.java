package app.request;

/**
 * A screen's request manager, the "request_manager" service that the nearby map asks its activity
 * for and hands to the nearby stops task. No screen of the build serves one yet: the task gets null
 * and sends its requests in its request context.
 */
public final class RequestManager {
}
