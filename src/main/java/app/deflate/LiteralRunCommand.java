package app.deflate;

import com.google.zxing.common.BitArray;

/**
 * A run of input bytes written 8 bits each, after its length: 5 bits for up to 31 bytes, a second
 * 5-bit length after 31 bytes for up to 62, and beyond that 5 zero bits and 11 bits of (count - 31).
 * ParseState prices the run the same way (18 bits for its first byte and its 32nd, 9 for the 63rd).
 */
final class LiteralRunCommand extends Command {

  private final int start;
  private final int count;

  LiteralRunCommand(Command previous, int start, int count) {
    super(previous);
    this.start = start;
    this.count = count;
  }

  @Override
  void writeTo(BitArray writer, byte[] input) {
    for (int i = 0; i < count; i++) {
      if (i == 0 || (i == 31 && count <= 62)) {
        // The shift code itself (31 in upper mode) precedes each length.
        writer.appendBits(31, 5);
        if (count > 62) {
          writer.appendBits(count - 31, 16);
        } else if (i == 0) {
          writer.appendBits(Math.min(count, 31), 5);
        } else {
          writer.appendBits(count - 31, 5);
        }
      }
      writer.appendBits(input[start + i], 8);
    }
  }
}
