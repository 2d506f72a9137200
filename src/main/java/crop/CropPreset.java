package crop;

/**
 * The crop frame the picture editor opens with: the group and profile pictures ask for CIRCULAR;
 * the preset travels by name in the editor's "DEMO_PRESET" argument.
 */
public enum CropPreset {
    RECT,
    CIRCULAR
}
