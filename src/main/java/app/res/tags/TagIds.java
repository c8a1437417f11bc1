package app.res.tags;

/**
 * Build-time view tag id constants.
 */
public final class TagIds {
    /**
     * These constants are inlined into readers at compile time.
     */
    public static final int is_pooling_container_tag = 0x7f09049f;

    public static final int pooling_container_listener_holder_tag = 0x7f090696;

}
