package host;

/**
 * The registry that a cache module is constructed with and added to.
 */
public interface CacheHost {
}
