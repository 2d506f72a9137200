package app.deflate;

import com.google.zxing.common.BitArray;

/** One link in a backward-linked list of output commands. */
abstract class Command {

  /** Empty command that starts every command list. */
  static final Command ROOT = new MatchCommand(null, 0, 0);

  /**
   * Called once per command, oldest first; input is the array that literal runs index into.
   */
  abstract void writeTo(BitArray writer, byte[] input);

  /**
   * Null only for ROOT, which ends the backward walk in ParseState.encode.
   */
  private final Command previous;

  Command(Command previous) {
    this.previous = previous;
  }

  /**
   * Appends a command that writes a value in a given number of bits.
   * @param code value to write
   * @param extra2 number of bits
   * @return the new command
   */
  final Command appendMatch(int code, int extra2) {
    // Does not change this command, so states that share a prefix can each extend it.
    return new MatchCommand(this, code, extra2);
  }

  /** Appends a command covering {@code count} input bytes from index {@code start}. */
  final Command appendLiterals(int start, int count) {
    return new LiteralRunCommand(this, start, count);
  }

  final Command getPrevious() {
    return previous;
  }
}
