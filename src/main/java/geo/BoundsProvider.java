/*
 * Declares one source of a BoxE6 bounds value, read through getBounds.
 */
package geo;

import com.cytadex.commons.geo.BoxE6;

public interface BoundsProvider {
    BoxE6 getBounds();
}
