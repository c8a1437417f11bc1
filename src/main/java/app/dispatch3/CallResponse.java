package app.dispatch3;

import app.request.ResponseParser;

/**
 * The answer to a {@link UserWalletCallable}; nothing reads more of it than that it came.
 */
public class CallResponse extends ResponseParser<UserWalletCallable, CallResponse> {}
