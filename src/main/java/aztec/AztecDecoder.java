package aztec;

import java.util.Map;

import common.BitMatrix;
import common.DecoderResult;

import core.ChecksumException;
import core.DecodeHintType;
import core.FormatException;

import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

/**
 * Decodes the codewords read from a bit matrix, correcting errors with Reed-Solomon.
 */
public final class AztecDecoder {

    private final ReedSolomonDecoder reedSolomonDecoder = new ReedSolomonDecoder(GaloisField.DATA_FIELD);

    /**
     * Corrects, in place, one Reed-Solomon block of dataCodewords + ecCodewords bytes starting at
     * start. With layers 1 or 2 only every other byte is used, so two calls cover one interleaved
     * block.
     */
    private void correctCodewords(byte[] codewords, int start, int dataCodewords, int ecCodewords, int layers) throws ChecksumException {
        int numCodewords = dataCodewords + ecCodewords;
        // 0 corrects all codewords; 1 and 2 correct only the even or the odd ones
        int wordSize = layers == 0 ? 1 : 2;
        // For 124 interleaved bytes this gives 62 words: 42 data and 20 check symbols when
        // ecCodewords is 40.
        int length = numCodewords / wordSize;
        int[] words = new int[length];

        for (int i = 0; i < numCodewords; i++) {
            if (layers == 0 || (i % 2) == (layers - 1)) {
                words[i / wordSize] = codewords[i + start] & 0xFF;
            }
        }
        try {
            reedSolomonDecoder.decode(words, ecCodewords / wordSize);
        } catch (ReedSolomonException ignored) {
            // Any Reed-Solomon failure is reported as a checksum error.
            throw ChecksumException.getInstance();
        }

        // Only data positions are written back. Check bytes stay as read, since decode drops them.
        for (int i = 0; i < dataCodewords; i++) {
            if (layers == 0 || (i % 2 == (layers - 1)))
                codewords[i + start] = (byte) words[i / wordSize];
        }
    }

    /**
     * Decodes the specified matrix.
     *
     * @param map     the matrix to parse
     * @param hints   decoding hints
     * @return the decoded result
     * @throws FormatException  if the mode read from the codewords is not supported
     * @throws ChecksumException if error correction fails
     */
    public DecoderResult decode(BitMatrix map, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        BitMatrixParser detector = new BitMatrixParser(map);
        byte[] rawbits = detector.readCodewords();

        // Bytes 0-19 form the first block (10 data, 10 check). It must be corrected before its low
        // nibble is read as the block type.
        correctCodewords(rawbits, 0, 10, 10, 0);
        int dataBlocks = rawbits[0] & 0x0F;

        byte[] correctedBits;
        // Both layouts fill bytes 20-143: 84+40 or 68+56 = 124 bytes, split into even and odd
        // halves.
        switch (dataBlocks) {
            case 2:
            case 3:
            case 4:
                correctCodewords(rawbits, 20, 84, 40, 1);
                correctCodewords(rawbits, 20, 84, 40, 2);
                correctedBits = new byte[94];
                break;

            case 5:
                correctCodewords(rawbits, 20, 68, 56, 1);
                correctCodewords(rawbits, 20, 68, 56, 2);
                correctedBits = new byte[78];
                break;

            default:
                throw FormatException.getInstance();
        }
        // Keeps only data bytes: 10 from the first block plus 84 or 68 from the second, e.g. 10+84
        // = 94.
        System.arraycopy(rawbits, 0, correctedBits, 0, 10);
        System.arraycopy(rawbits, 20, correctedBits, 10, correctedBits.length - 10);

        return BitStreamParser.decode(correctedBits, dataBlocks);
    }
}
