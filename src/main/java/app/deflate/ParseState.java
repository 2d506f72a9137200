package app.deflate;

import java.util.Deque;
import java.util.LinkedList;

import com.google.zxing.common.BitArray;

/** Immutable state when walking through the input data. */
final class ParseState {
  /** No data has been input. */
  static final ParseState START = new ParseState(Command.ROOT, 0, 0, 0);

  /**
   * Commands appended so far, linked backwards from the newest; ROOT when nothing has been added.
   */
  private final Command command;
  private final int mode;
  /**
   * Number of bytes in the pending run that has not yet been flushed into a literal command.
   */
  private final int length;
  /**
   * Running bit total that isNotWorseThan compares between competing states.
   */
  private final int cost;

  private ParseState(Command command, int mode, int length, int cost) {
    this.command = command;
    this.mode = mode;
    this.length = length;
    this.cost = cost;
  }

  /** Returns a new state with the byte at index {@code i} added to the pending byte run. */
  ParseState advance(int i) {
    Command newCommand = this.command;
    int newMode = this.mode;
    int newCost = this.cost;

    // Any pending mode change is added before the byte, so the run always continues in mode 0.
    if (newMode == 4 || newMode == 2) {
      // Modes 4 and 2 change to mode 0 first.
      int modeChange = DeflateTables.MODE_CHANGES[newMode][0];
      // Each MODE_CHANGES entry packs the cost in the high 16 bits and the code in the low 16;
      // 0x00050003 gives code 3 at 5 bits.
      int modeChangeCost = modeChange >> 16;
      newCommand = newCommand.appendMatch(modeChange & 0xffff, modeChangeCost);
      newCost += modeChangeCost;
      newMode = 0;
    }

    // Bit cost of this byte depends on the run length so far.
    int bitsForLength;
    // For example, the first byte of a run costs 18 bits and the second costs 8.
    if (length == 0 || length == 31) {
      bitsForLength = 18;
    } else {
      bitsForLength = (length == 62 ? 9 : 8);
    }

    ParseState result = new ParseState(newCommand, newMode, length + 1, newCost + bitsForLength);
    // The byte at i is already counted, so i + 1 is the exclusive end and the run starts at i + 1
    // - 2078.
    if (result.length == 2078) {
      // A run of 2078 bytes is flushed at once.
      result = result.flush(i + 1);
    }
    return result;
  }

  /** Closes the pending byte run ending at index {@code i}. */
  ParseState flush(int i) {
    // An empty run returns the same instance and adds no command.
    if (this.length == 0) {
      return this;
    }
    // i is the exclusive end, so a run of 3 ending at 10 covers indexes 7 to 9.
    Command newCommand = this.command.appendLiterals(i - this.length, this.length);
    return new ParseState(newCommand, this.mode, 0, this.cost);
  }

  /** Returns true if this state, after changing to the mode of {@code other}, costs no more than it. */
  boolean isNotWorseThan(ParseState other) {
    int newCost = cost + (DeflateTables.MODE_CHANGES[mode][other.mode] >> 16);
    // The 10 bits are added when other has a pending run and this one has none or a longer one.
    if (other.length > 0 && (this.length == 0 || this.length > other.length)) {
      newCost += 10;
    }
    return newCost <= other.cost;
  }

  ParseState addMatch(int newLength, int newDistMode) {
    int newCost = this.cost;
    Command newCommand = this.command;

    // The match length becomes the new mode, so a mode change is emitted only when it differs.
    if (newLength != this.mode) {
      int modeChange = DeflateTables.MODE_CHANGES[this.mode][newLength];
      int modeChangeCost = modeChange >> 16;
      newCommand = newCommand.appendMatch(modeChange & 0xffff, modeChangeCost);
      newCost += modeChangeCost;
    }

    int distModeCost = (newLength == 2 ? 4 : 5);
    newCommand = newCommand.appendMatch(newDistMode, distModeCost);
    return new ParseState(newCommand, newLength, 0, newCost + distModeCost);
  }

  ParseState addCachedDistance(int newLength, int distIndex) {
    // Uses the current mode unchanged: 4 bits in mode 2, otherwise 5, plus 5 bits for the index.
    int distModeCost = (this.mode == 2 ? 4 : 5);
    Command newCommand = this.command
        .appendMatch(DeflateTables.SHIFT_CODES[mode][newLength], distModeCost)
        .appendMatch(distIndex, 5);
    return new ParseState(newCommand, this.mode, 0, this.cost + distModeCost + 5);
  }

  BitArray encode(byte[] input) {
    Deque<Command> commands = new LinkedList<>();
    // Flushes the trailing run first so its bytes are written; addFirst restores input order from
    // the backward links.
    for (Command c = this.flush(input.length).command; c != null; c = c.getPrevious()) {
      commands.addFirst(c);
    }
    BitArray writer = new BitArray();
    for (Command c : commands) {
      c.writeTo(writer, input);
    }
    return writer;
  }

  int getLength() {
    return length;
  }

  int getCost() {
    return cost;
  }

  int getMode() {
    return mode;
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d", DeflateTables.MODE_NAMES[mode], cost, length);
  }
}
