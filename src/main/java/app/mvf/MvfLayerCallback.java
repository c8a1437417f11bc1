/*
 * Stand-in for the MVF vector renderer (see MvfParser): the callback a layer draws with; the decoder
 * hands an empty one.
 */
package app.mvf;

/** Called back by a layer while it draws. */
public interface MvfLayerCallback {
}
