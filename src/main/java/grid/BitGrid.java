/*
 * Stores a width-by-height grid of bytes, indexed x then y by its accessors, and prints it as
 * text.
 */
package grid;

public final class BitGrid {
    public final byte[][] cells;
    public final int width;
    public final int height;

    public BitGrid(int width, int height) {
        // Rows come first as cells[y][x], so x must be below width and y below height.
        this.cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return this.cells[y][x];
    }

    public final void set(int x, int y, int value) {
        // The int is cast down, keeping its low eight bits, so 257 is stored as 1.
        this.cells[y][x] = (byte) value;
    }

    public final void setBit(int x, int y, boolean value) {
        this.cells[y][x] = (byte)(value ? 1 : 0);
    }

    @Override
    public final String toString() {
        int width = this.width;
        int height = this.height;
        StringBuilder sb = new StringBuilder((height * width * 2) + 2);

        for (int y = 0; y < height; y++) {
            byte[] row = this.cells[y];

            for (int x = 0; x < width; x++) {
                byte cell = row[x];

                // Each cell prints two characters: 0 and 1 as digits, any other value as blanks,
                // so a row {0,1,2} prints " 0 1  ".
                if (cell == 0) {
                    sb.append(" 0");
                } else if (cell != 1) {
                    sb.append("  ");
                } else {
                    sb.append(" 1");
                }
            }

            sb.append('\n');
        }

        return sb.toString();
    }
}
