package app.inappupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class represents the ongoing app update status. It contains information about the update
 * status.
 */

public final class UpdateStatus
{
	@Nullable private final AppUpdateInfo               appUpdateInfo;
	@Nullable private final InstallState             installState;
	public UpdateStatus(@Nullable AppUpdateInfo appUpdateInfo, @Nullable InstallState installState) {
		super();
		this.appUpdateInfo = appUpdateInfo;
		this.installState = installState;
	}

	public UpdateStatus(AppUpdateInfo appUpdateInfo, InstallState installState, int mask, DefaultConstructorMarker marker) {
		// Each mask bit nulls an argument: bit 1 clears appUpdateInfo and bit 2 clears
		// installState. Mask 3 gives an empty status.
		this((mask & 1) != 0 ? null : appUpdateInfo, (mask & 2) != 0 ? null : installState);
	}

	public UpdateStatus() {
		this(null, null, 3, null);
	}

	/**
	 * Here the mask bits have the opposite role: a set bit keeps the current field. For example,
	 * mask 2 with new info replaces the info and keeps the install state. The marker is ignored.
	 */
	public static UpdateStatus copy$default(UpdateStatus status, AppUpdateInfo appUpdateInfo, InstallState installState, int mask, Object marker) {
		return status.copy((mask & 1) != 0 ? status.appUpdateInfo : appUpdateInfo, (mask & 2) != 0 ? status.installState : installState);
	}

	@NotNull
	public final UpdateStatus copy(@Nullable AppUpdateInfo appUpdateInfo, @Nullable InstallState installState) {
		// Always a new instance; the receiver is never changed.
		return new UpdateStatus(appUpdateInfo, installState);
	}

	/**
	 * Gives the latest AppUpdateInfo
	 *
	 * @return {@link AppUpdateInfo}
	 */


	@Nullable
	public final AppUpdateInfo getAppUpdateInfo() {
		return appUpdateInfo;
	}

	/**
	 * This InstallState contains information about the current progress of the download for the Flexible
	 * update.
	 *
	 * @return an instance of {@link InstallState}
	 */
	@Nullable
	public final InstallState getInstallState() {
		return installState;
	}

	/**
	 * This will give you the available version code. Returns -1 if not found.
	 *
	 * @return the available version code.
	 */
	public final int getAvailableVersionCode() {
		final AppUpdateInfo info = appUpdateInfo;
		// -1 also covers the state before any info has been fetched.
		return info != null ? info.availableVersionCode() : -1;
	}

	/**
	 * To check whether a flexible update has been downloaded or not, you can check with this.
	 *
	 * @return true if downloaded or false otherwise
	 */
	public final boolean isDownloaded() {
		final InstallState state = installState;
		// This is false until an install state has arrived.
		return state != null && state.installStatus() == InstallStatus.DOWNLOADED;
	}

	/**
	 * This returns true in case an update is available.
	 *
	 * @return true if update is available, otherwise false
	 */
	public final boolean isUpdateAvailable() {
		final AppUpdateInfo appUpdateInfo = this.appUpdateInfo;
		// An update that is already in progress returns false here.
		return (appUpdateInfo != null) && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
	}

	/**
	 * Returns true if an install state has been received.
	 *
	 * @return true if an install state is present
	 */
	public final boolean hasInstallState() {
		return this.installState != null;
	}

	/**
	 * Returns true if an update is already in progress.
	 *
	 * @return true if update in progress or false otherwise
	 */
	public final boolean isUpdateInProgress() {
		final AppUpdateInfo appUpdateInfo = this.appUpdateInfo;
		return (appUpdateInfo != null) && appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
	}

	@Override
	public boolean equals(@Nullable Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof UpdateStatus)) {
			return false;
		} else {
			final UpdateStatus otherStatus = (UpdateStatus)other;
			if (!Intrinsics.areEqual(this.appUpdateInfo, otherStatus.appUpdateInfo)) {
				return false;
			} else {
				return Intrinsics.areEqual(this.installState, otherStatus.installState);
			}
		}
	}

	@Override
	public int hashCode() {
		int stateHash = 0;
		final AppUpdateInfo info = this.appUpdateInfo;
		// 31 times the info hash plus the state hash; a null field counts as 0.
		int infoHash = ((info != null ? info.hashCode() : 0) * 31);
		final InstallState state = this.installState;
		if (state != null) {
			stateHash = state.hashCode();
		}
		return(infoHash + stateHash);
	}

	@Override
	@NotNull
	public String toString() {
		return "InAppUpdateStatus(appUpdateInfo=" + this.appUpdateInfo + ", " + "appUpdateState=" + this.installState + ')';
	}
}
