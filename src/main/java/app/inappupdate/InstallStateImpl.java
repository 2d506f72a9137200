package app.inappupdate;

import com.google.android.play.core.install.InstallState;

/**
 * Gives you the current status for the Flexible update.
 */

public class InstallStateImpl extends InstallState {

    private final int installStatus;
    private final int errorCode;
    private final String packageName;
    private final long bytesDownloaded;
    private final long totalBytes;

    InstallStateImpl(int installStatus, int errorCode, String packageName, long bytesDownloaded, long totalBytes) {
        this.installStatus = installStatus;
        this.errorCode = errorCode;
        // packageName is required; equals, hashCode and toString dereference it without a null
        // check.
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        }
        this.packageName = packageName;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
    }

    /**
     * Gives you the current update status.
     *
     * @return the current update status.
     */
    @Override
    public final int installStatus() {
        return installStatus;
    }

    /**
     * Gives you the error code in case the update status returns failed (AppUpdateStatus.FAILED).
     *
     * @return the error code.
     */
    @Override
    public final int installErrorCode() {
        return errorCode;
    }

    /**
     * Gives bytes of the update successfully downloaded.
     *
     * @return the amount of bytes downloaded
     */
    @Override
    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    /**
     * Gives total size for the update.
     *
     * @return the total byte count
     */
    @Override
    public long totalBytesToDownload() {
        return totalBytes;
    }

    /**
     * @return the package name.
     */
    @Override
    public final String packageName() {
        return packageName;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof InstallState))
            return false;
        InstallState state = (InstallState)other;
        // Matches any InstallState by its five accessor values, not only instances of this class.
        return (this.installStatus != state.installStatus()) ? false : ((this.errorCode != state.installErrorCode()) ? false : ((!this.packageName.equals(state.packageName())) ? false : ((this.bytesDownloaded != state.bytesDownloaded()) ? false : ((this.totalBytes != state.totalBytesToDownload()) ? false : true))));
    }

    @Override
    public final int hashCode() {
        // 0xF4243 is 1000003. The long fields are cast to int, which keeps only their low 32 bits:
        // 4294967296 bytes hashes like 0.
        return ((((this.installStatus ^ 0xF4243) * 1000003 ^ this.errorCode) * 1000003 ^ this.packageName.hashCode()) * 1000003 ^ (int)this.bytesDownloaded) * (0xF4243 ^ (int)this.totalBytes);
    }

    @Override
    public final String toString() {
        int status = this.installStatus;
        int error = this.errorCode;
        String name = this.packageName;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytes;
        // 83 is only an initial capacity; the builder grows as needed.
        return (new StringBuilder(name.length() + 83)).append("InstallState{installStatus=").append(status).append(", installErrorCode=").append(error).append(", packageName=").append(name).append(", bytesDownloaded=").append(downloaded).append(", totalBytesToDownload=").append(total).append("}").toString();
    }
}
