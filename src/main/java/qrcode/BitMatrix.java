package qrcode;

/**
 * A class which wraps a 2D array of bytes, stored as bits[y][x].
 * Any item can be retrieved with (x, y).
 */
public final class BitMatrix {
    private final int width; // maps to col-size of bits array.
    private final int height;// maps to row-size of bits array.
    private final byte[][] bits;

    public BitMatrix(final int width, final int height)
    {
        // Storage is row-major, indexed [y][x], so every accessor swaps the (x, y) arguments. A
        // negative size throws here.
        bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public void fill(final byte value)
    {
        for (int i = 0; i < height; i++)
            for (int j = 0; j < width; j++)
                bits[i][j] = value;
    }

    @Override
    public String toString()
    {
        final int NORMAL_SIZE = 2; // 1 space for space between bit, other for either 1 or 0.
        // Each cell prints two characters and each row adds one newline, so this capacity is an
        // estimate.
        final StringBuilder result = new StringBuilder((width * NORMAL_SIZE * height) + 2);
        byte curr;

        for (int i = 0; i < height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                curr = bits[i][j];
                switch (curr)
                {
                    case 1:
                        result.append(" 1");
                        break;
                    case 0:
                        result.append(" 0");
                        break;
                    // Values other than 0 and 1 print as two spaces, so unset cells show as
                    // blanks.
                    default:
                        result.append("  ");
                        break;
                }
            }

            result.append('\n');
        }

        return result.toString();
    }

    public void set(final int x, final int y, final int value)
    {
        // Only the low byte is kept, so 256 is stored as 0.
        bits[y][x] = (byte) value;
    }

    public void setBoolean(final int x, final int y, final boolean val)
    {
        bits[y][x] = (byte) (val ? 1 : 0);
    }

    public byte get(final int x, final int y)
    {
        return bits[y][x];
    }

    /**
     * Returns the live array, so writes through it change this matrix.
     */
    public byte[][] getBits()
    {
        return bits;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }
}
