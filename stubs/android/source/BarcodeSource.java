// Stand-in for ML Kit's internal barcode source (ML Kit is not served): the values of one detected
// barcode that barcode.BarcodeResult hands out.
package source;

public interface BarcodeSource {

    String getRawValue();

    int getFormat();

    String getDisplayValue();

    int getValueType();
}
