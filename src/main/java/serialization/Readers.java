/*
 * STRING is the very instance held in Writers.STRING, one codec for both directions.
 */
package serialization;

public final class Readers {

    private Readers() {
    }

    public static final ObjectSerializer<String> STRING = Writers.STRING;
}
