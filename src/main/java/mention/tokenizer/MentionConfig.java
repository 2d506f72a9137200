/*
 * Holds mention-detection settings and is created only through Builder. Its defaults are the
 * platform line separator, maxLength 4, maxWords 1, @ as the prefix, and space, period and line
 * separator as terminators.
 */
package mention.tokenizer;

public class MentionConfig {
    public final String lineSeparator;
    /**
     * Unlike the other fields, maxLength and maxWords are not final, so they can be changed after
     * build on a shared instance.
     */
    public int maxLength;
    public int maxWords;
    public final String prefixChars;
    public final String terminatorChars;

    private MentionConfig(String lineSeparator, int maxLength, int maxWords, String prefixChars, String terminatorChars) {
        this.lineSeparator = lineSeparator;
        this.maxLength = maxLength;
        this.maxWords = maxWords;
        this.prefixChars = prefixChars;
        this.terminatorChars = terminatorChars;
    }

    public static class Builder {
        private String lineSeparator;
        private int maxLength;
        private int maxWords;
        private String prefixChars;
        private String terminatorChars;

        public Builder() {
            lineSeparator = System.getProperty("line.separator");
            maxLength = 4;
            maxWords = 1;
            prefixChars = "@";
            terminatorChars = " ." + System.getProperty("line.separator");
        }

        public MentionConfig build() {
            return new MentionConfig(lineSeparator, maxLength, maxWords, prefixChars, terminatorChars);
        }
    }
}
