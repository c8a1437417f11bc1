/*
 * Gives each thread its own int array of 65,536 entries, created on first get.
 */
package app.map.overlay2;

public final class IntArrayThreadLocal extends ThreadLocal<int[]> {
    @Override
    public final int[] initialValue() {
        return new int[1 << Short.SIZE];
    }
}
