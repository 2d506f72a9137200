package qrcode;

/**
 * All methods index bits as [row][col]. Cells equal to 1 are dark; any other value counts as
 * light.
 */
final class MaskUtil {
    /**
     * @param matrix2D BitMatrix to be used.
     * @param rowLevelTest If true it calculates for RowLevel, else if false it calculates for ColumnLevel.
     * @return 3 points per run of 5 or more same cases in a row or column + 1 point for every case over 5 in that run.
     */
    private static int getRunPenalty(final BitMatrix matrix2D, final boolean rowLevelTest)
    {
        int penalty = 0;
        int height, lenght;

        if (rowLevelTest)
        {
            height = matrix2D.getHeight();
            lenght = matrix2D.getWidth();
        } else
        {
            height = matrix2D.getWidth();
            lenght = matrix2D.getHeight();
        }

        final byte[][] bits = matrix2D.getBits();

        for (int i = 0; i < height; i++)
        {
            // Runs are counted separately for each row or column.
            int consecutiveCaseNumberRepetitions = 0;
            // -1 never equals 0 or 1, so the first cell always starts a new run with a count of 1.
            byte last = -1;

            for (int j = 0; j < lenght; j++)
            {
                final byte curr = rowLevelTest ? bits[i][j] : bits[j][i];

                if (curr == last)
                {
                    consecutiveCaseNumberRepetitions++;
                } else
                {
                    if (consecutiveCaseNumberRepetitions >= 5)
                    {
                        // Example: a run of 7 equal cells adds 3 + (7 - 5) = 5.
                        penalty += 3 + (consecutiveCaseNumberRepetitions - 5);
                    }

                    consecutiveCaseNumberRepetitions = 1; // Means 1 since last has nothing, and that curr is defining what is counted.
                    last = curr;
                }
            }

            // The last run in a line is never closed by a change of value, so it is scored here.
            if (consecutiveCaseNumberRepetitions >= 5)
            {
                penalty += 3 + (consecutiveCaseNumberRepetitions - 5);
            }
        }

        return penalty;
    }

    /**
     * @param matrix2D BitMatrix to be scanned for 2x2 blocks of the same value.
     * @return penalty is 3 points per matrix 2x2 w/ possible overlap. Example a 3x3 has 4 matrix 2x2 overlapped.
     */
    static int getBlockPenalty(final BitMatrix matrix2D)
    {
        final byte[][] bits = matrix2D.getBits();
        final int width = matrix2D.getWidth();
        final int height = matrix2D.getHeight();
        int penalty = 0;

        // Windows overlap, so a 3x3 block of one value has four 2x2 windows and scores 4 x 3 = 12.
        for (int i = 0; i < height - 1; i++)
            for (int j = 0; j < width - 1; j++)
            {
                final byte curr = bits[i][j];
                if (curr == bits[i][j + 1] && curr == bits[i + 1][j] && curr == bits[i + 1][j + 1])
                {
                    penalty++;
                }
            }

        return (penalty * 3);
    }

    /**
     * Finds positions of 1:1:3:1:1 ratio (dark:light:dark:light:dark) pattern
     * in input matrix. A penalty of 40 points is added for every such pattern
     * that has four light modules on at least one side.
     */
    static int getFinderPenalty(final BitMatrix matrix)
    {
        final byte[][] bits = matrix.getBits();
        final int width = matrix.getWidth();
        final int height = matrix.getHeight();
        int penalty = 0;

        // A pattern can count once in the row scan and once in the column scan. Light space on
        // both sides still counts only once.
        for (int i = 0; i < height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                // 1:1:3:1:1 pattern in row/col,
                // surrounded by four modules of the opposite color at least in one side.
                final byte[] aRow = bits[i];

                // Row Scan
                if (j + 6 < width && aRow[j] == 1 && aRow[j + 1] == 0 && aRow[j + 2] == 1 && aRow[j + 3] == 1
                    && aRow[j + 4] == 1 && aRow[j + 5] == 0 && aRow[j + 6] == 1 &&
                    (
                        isWhiteRun(aRow, j - 4, j) ||
                            isWhiteRun(aRow, j + 7, j + 11)
                    ))
                    penalty++;

                // Column Scan
                if (i + 6 < height && bits[i][j] == 1 && bits[i + 1][j] == 0 && bits[i + 2][j] == 1 && bits[i + 3][j] == 1
                    && bits[i + 4][j] == 1 && bits[i + 5][j] == 0 && bits[i + 6][j] == 1 &&
                    (
                        isWhiteColumnRun(bits, j, i - 4, i)
                            || isWhiteColumnRun(bits, j, i + 7, i + 11)
                    ))
                    penalty++;
            }
        }

        // 40 points per pattern
        return penalty * 40;
    }

    /**
     * + 10 points for every 5% difference between percentage of "dark" and "light" from 50%. For example
     * if the data has 33% dark modules, it should add 3 X 10 = 30 points.
     */
    static int getBalancePenalty(final BitMatrix matrix2D)
    {
        final byte[][] bits = matrix2D.getBits();
        final int width = matrix2D.getWidth();
        final int height = matrix2D.getHeight();
        int count1 = 0;

        for (int i = 0; i < height; i++)
        {
            final byte[] items = bits[i];
            for (int j = 0; j < width; j++)
            {
                if (items[j] == 1)
                {
                    count1++;
                }
            }
        }

        final int total = (matrix2D.getHeight() * matrix2D.getWidth());
        // Example: 33 dark cells out of 100 gives |66 - 100| = 34, then 340 / 100 = 3, times 10 =
        // 30.
        final int negativeScore = Math.abs((count1 * 2) - total);

        // Integer Division.
        return ((negativeScore * 10) / total) * 10;
    }

    /**
     * Returns whether the given mask pattern masks the module at (col, row).
     * In the masking process, a mask pattern pixel is XORed (Exclusively OR'd) with the corresponding module of the QR Code.
     */
    static boolean isMasked(final int maskPatternType, final int col, final int row)
    {
        int intermediate;
        boolean shouldMask = false;
        // Only patterns 0 through 7 are accepted; any other value throws. Row and col are expected
        // to be non-negative so that & 1 gives the parity.
        switch (maskPatternType)
        {
            case 0:
                intermediate = (row + col) & 1;
                shouldMask = (intermediate == 0);
                break;
            case 1:
                shouldMask = (row & 1) == 0;
                break;
            case 2:
                shouldMask = (col % 3) == 0;
                break;
            case 3:
                shouldMask = (row + col) % 3 == 0;
                break;
            case 4:
                intermediate = ((row / 2) + (col / 3)) & 1;
                shouldMask = (intermediate == 0);
                break;
            case 5:
                intermediate = (row * col);
                // Both terms are non-negative, so this holds only when row * col is divisible by
                // 6, e.g. row 2, col 3.
                shouldMask = (intermediate & 1) + (intermediate % 3) == 0;
                break;
            case 6:
                intermediate = (row * col);
                shouldMask = (((intermediate & 1) + (intermediate % 3)) & 1) == 0;
                break;
            case 7:
                intermediate = (((row + col) & 1) + (((row * col) % 3)));
                shouldMask = (intermediate & 1) == 0;
                break;
            default:
				throw new IllegalArgumentException("Invalid mask pattern: " + maskPatternType);
        }

        return shouldMask;
    }

    /**
     * @param start inclusive.
     * @param end exclusive.
     */
    private static boolean isWhiteRun(final byte[] aRow, final int start, final int end)
    {
        // The range is clamped to the array, so cells past an edge are treated as light. A range
        // lying wholly outside the array returns true, so a pattern touching an edge always
        // qualifies.
        int i = Math.max(start, 0);
        final int stop = Math.min(end, aRow.length);

        for (; i < stop; i++)
            if (aRow[i] == 1) // 1 is 'dark'
                return false;

        return true;
    }

    /**
     * @param start inclusive.
     * @param end exclusive.
     */
    private static boolean isWhiteColumnRun(final byte[][] bits, final int col, final int start, final int end)
    {
        // The clamping is the same as in isWhiteRun, applied to row indexes within one column.
        int i = Math.max(start, 0);
        final int stop = Math.min(end, bits.length);

        for (; i < stop; i++)
            if (bits[i][col] == 1)
                return false;

        return true;
    }

    // Run penalty over all rows plus all columns.
    static int getTotalPenalty(final BitMatrix m)
    {
        return getRunPenalty(m, true) + getRunPenalty(m, false);
    }
}
