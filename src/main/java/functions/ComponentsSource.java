package functions;

/**
 * Tells which values a source keeps; the TOD assignment converter keeps the ticketing engines
 * that are supported.
 */
public interface ComponentsSource {

    boolean accepts(Object obj);
}
