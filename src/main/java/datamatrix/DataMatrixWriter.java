/*
 * Data Matrix writer that checks the request, reads shape and size hints, encodes the text into
 * codewords, looks up a symbol size that fits them and appends ECC200 error correction. The
 * codeword bits are then placed into the data regions, and each region is wrapped in its solid and
 * alternating edges. The result is a BitMatrix with one pixel per module.
 */
package datamatrix;

import java.util.Map;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

/**
 * This object renders a Data Matrix code as a {@link BitMatrix}.
 */
public final class DataMatrixWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType,?> hints) {

    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (format != BarcodeFormat.DATA_MATRIX) {
      throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
    }

    // Zero is accepted here; only negative sizes are rejected.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' +
          height);
    }

    // Without hints no shape is forced and the size has no minimum or maximum.
    SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    Dimension minSize = null;
    Dimension maxSize = null;
    if (hints != null) {
      // Hint values are cast unchecked, so a value of the wrong type throws ClassCastException.
      SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
      if (requestedShape != null) {
        shape = requestedShape;
      }
      Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
      if (requestedMinSize != null) {
        minSize = requestedMinSize;
      }
      Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
      if (requestedMaxSize != null) {
        maxSize = requestedMaxSize;
      }
    }

    //1. step: Data encodation
    String codewords = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

    //2. step: ECC generation
    SymbolInfo symbolInfo = SymbolInfo.lookup(codewords.length(), shape, minSize, maxSize, true);
    // Error-correction codewords for the chosen symbol are appended to the data codewords.
    String codewords2 = ErrorCorrection.encodeECC200(codewords, symbolInfo);

    //3. step: module placement in matrix
    DefaultPlacement placement =
      new DefaultPlacement(codewords2, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
    // place() fills the placement grid and must run before placeModules reads it with getBit.
    placement.place();

    //4. step: low-level encoding
    return placeModules(placement, symbolInfo);
  }

  /**
   * matrixWidth and matrixHeight are the size of one data region, and every region gets a solid
   * left and bottom edge plus an alternating top and right edge. Example, one 8x8 region in a
   * 10x10 symbol: data row 0 first emits the alternating top row as matrix row 0, then a dark
   * module in column 0, data in columns 1-8 and the right edge in column 9; data row 7 is followed
   * by an all-dark bottom row, giving 10 rows.
   */
  private static BitMatrix placeModules(DefaultPlacement placement,
                                        SymbolInfo symbolInfo) {
    int symbolWidth = symbolInfo.getSymbolDataWidth();
    int symbolHeight = symbolInfo.getSymbolDataHeight();
    ByteMatrix matrix =
      new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

    // matrixY advances on its own because border rows are inserted between data rows.
    int matrixY = 0;

    for (int y = 0; y < symbolHeight; y++) {
      // Fill the top edge with alternate 0 / 1
      int matrixX;
      if ((y % symbolInfo.matrixHeight) == 0) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX, matrixY, (x % 2) == 0);
          matrixX++;
        }
        matrixY++;
      }
      matrixX = 0;
      for (int x = 0; x < symbolWidth; x++) {
        // Fill the left edge with full 1
        if ((x % symbolInfo.matrixWidth) == 0) {
          // A region starts wherever x is a multiple of matrixWidth, so with two 8-wide regions a
          // left edge comes before data columns 0 and 8.
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrix.set(matrixX, matrixY, placement.getBit(x, y));
        matrixX++;
        // Fill the right edge with alternate 0 / 1
        if ((x % symbolInfo.matrixWidth) == (symbolInfo.matrixWidth - 1)) {
          matrix.set(matrixX, matrixY, (y % 2) == 0);
          matrixX++;
        }
      }
      matrixY++;
      // Fill the bottom edge with full 1
      if ((y % symbolInfo.matrixHeight) == (symbolInfo.matrixHeight - 1)) {
        matrixX = 0;
        for (int x = 0; x < symbolInfo.getSymbolWidth(); x++) {
          matrix.set(matrixX, matrixY, true);
          matrixX++;
        }
        matrixY++;
      }
    }
    return toBitMatrix(matrix);
  }

  // Converts the 0 / 1 module matrix into a BitMatrix.
  private static BitMatrix toBitMatrix(ByteMatrix input) {
    int width = input.getWidth();
    int height = input.getHeight();
    BitMatrix output = new BitMatrix(width, height);
    output.clear();
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // ByteMatrix stores a true module as 1, so only those become set bits; every other module
        // stays light.
        if (input.get(x, y) == 1) {
          output.set(x, y);
        }
      }
    }
    return output;
  }

}
