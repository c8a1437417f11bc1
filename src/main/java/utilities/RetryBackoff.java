package utilities;

/** The wait before a failed request is sent again, doubling with each attempt. */
public final class RetryBackoff {

    private static final long FIRST_WAIT_MILLIS = 500;

    private RetryBackoff() {
    }

    /** Waits 0.5 s after the first attempt, 1 s after the second, 2 s after the third, and so on. */
    public static void waitBeforeRetry(int retry) throws InterruptedException {
        Thread.sleep(FIRST_WAIT_MILLIS << Math.max(0, Math.min(retry - 1, 10)));
    }
}
