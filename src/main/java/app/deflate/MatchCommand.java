package app.deflate;

import com.google.zxing.common.BitArray;

/** A command that writes one value in a fixed number of bits. */
final class MatchCommand extends Command {

  private final int value;
  private final int bitCount;

  MatchCommand(Command previous, int value, int bitCount) {
    super(previous);
    this.value = value;
    this.bitCount = bitCount;
  }

  @Override
  void writeTo(BitArray writer, byte[] input) {
    writer.appendBits(value, bitCount);
  }
}
