package app.deflate;

import java.util.Arrays;

/**
 * Mode tables of the encoder. Modes: 0 upper, 1 lower, 2 digit, 3 mixed, 4 punctuation; digit
 * codes are 4 bits, the others 5. Codes used: upper L/L 28, M/L 29, D/L 30; lower U/S 28, M/L 29,
 * D/L 30; mixed L/L 28, U/L 29, P/L 30; punctuation U/L 31; digit U/L 14, U/S 15; P/S is 0 in
 * every mode but punctuation.
 */
final class DeflateTables {

  static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

  /**
   * MODE_CHANGES[from][to] latches from one mode to another: the bit count in the high 16 bits,
   * the codes (written as one value) in the low 16.
   */
  static final int[][] MODE_CHANGES = {
      {0, latch(5, 28), latch(5, 30), latch(5, 29), latch(10, (29 << 5) + 30)},
      {latch(9, (30 << 4) + 14), 0, latch(5, 30), latch(5, 29), latch(10, (29 << 5) + 30)},
      {latch(4, 14), latch(9, (14 << 5) + 28), 0, latch(9, (14 << 5) + 29), latch(14, (14 << 10) + (29 << 5) + 30)},
      {latch(5, 29), latch(5, 28), latch(10, (29 << 5) + 30), 0, latch(5, 30)},
      {latch(5, 31), latch(10, (31 << 5) + 28), latch(10, (31 << 5) + 30), latch(10, (31 << 5) + 29), 0},
  };

  /** SHIFT_CODES[from][to] is the code that shifts to another mode for one character, -1 if none. */
  static final int[][] SHIFT_CODES = new int[5][5];

  static {
    for (int[] row : SHIFT_CODES) {
      Arrays.fill(row, -1);
    }
    SHIFT_CODES[0][4] = 0;
    SHIFT_CODES[1][4] = 0;
    SHIFT_CODES[1][0] = 28;
    SHIFT_CODES[3][4] = 0;
    SHIFT_CODES[2][4] = 0;
    SHIFT_CODES[2][0] = 15;
  }

  private static int latch(int bits, int code) {
    return (bits << 16) + code;
  }

  private DeflateTables() {
  }
}
