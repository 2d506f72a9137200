package barcode;

/**
 * Marks the package-private ScannerOptions constructor as the one the builder uses; it carries
 * nothing.
 */
final class OptionsMarker {
    private OptionsMarker() {
    }
}
