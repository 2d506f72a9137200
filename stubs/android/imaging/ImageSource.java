// Stand-in for ML Kit's internal image marker type that vision.frame.Frame implements (ML Kit is not
// served). It has no members.
package imaging;

public interface ImageSource {
}
