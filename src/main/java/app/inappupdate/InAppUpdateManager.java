package app.inappupdate;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.garrivik.milestone.logger.SCLogsManager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.prefs.AppSettings;


/**
 * This Manager supports in-app updates via Google Play Core. Call [checkOngoingUpdate] and
 * [completeUpdate] when required.
 */

public final class InAppUpdateManager
{
	public static final class Companion
	{
		private Companion()
		{
		}

		/**
		 * The marker argument is ignored; both constructors build the same empty instance.
		 */
		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}

	}

	@NotNull public static final Companion companion   = new Companion(null);
	@NotNull private final          Activity activity;
	@Nullable private final         UpdatePrompt listener;
	@NotNull private final          AppUpdateManager appUpdateManager;
	@NotNull private               UpdateStatus status;

	public InAppUpdateManager (@NotNull final Activity activity, @Nullable final UpdatePrompt listener)
	{
		super();
		this.activity = activity;
		this.listener = listener;
		// One Play Core update manager per instance, bound to the activity that later hosts the
		// update flow.
		AppUpdateManager updateManager = AppUpdateManagerFactory.create(this.activity);
		this.appUpdateManager = updateManager;
		this.status = new UpdateStatus();
	}

	/**
	 * Runs once per subscription. Each subscriber gets its own install listener and its own
	 * update-info request. The listener is registered before the info request, so install updates
	 * that arrive while that request is pending still reach this emitter.
	 */
	private static void subscribeStatus (final InAppUpdateManager manager, final ObservableEmitter<UpdateStatus> emitter)
	{
		InstallStateUpdatedListener installListener = state -> onInstallStateUpdated(manager, emitter, state);
		manager.appUpdateManager.registerListener(installListener);
		// Unregister the listener once the subscriber disposes
		emitter.setDisposable(Disposables.fromAction(() -> removeInstallListener(manager, installListener)));
		Task<AppUpdateInfo> task = manager.appUpdateManager.getAppUpdateInfo();
		Function1 updateInfoCallback = new UpdateInfoCallback(manager, emitter);
		task.addOnSuccessListener(appUpdateInfo -> consumeUpdateInfo(updateInfoCallback, appUpdateInfo));
	}

	private static void onInstallStateUpdated (final InAppUpdateManager manager, final ObservableEmitter<UpdateStatus> emitter, final InstallState state)
	{
		SCLogsManager.getInstance().debugCaller("Install state listener: installState " + state.installStatus());
		// A repeated event with the same installStatus is dropped. A progress-only change within
		// one status therefore emits nothing.
		InstallState currentState = manager.status.getInstallState();
		// Only emit when the install status has changed
		if (!(currentState != null && currentState.installStatus() == state.installStatus()))
		{
			// Mask 1 keeps the stored AppUpdateInfo and replaces only the install state.
			emitter.onNext(manager.status = UpdateStatus.copy$default(manager.status, null, state, 1, null));
			SCLogsManager.getInstance().debugCaller("observeInAppUpdateStatus: Install status: " + state.installStatus());
			// The stream ends here, so later install events are not emitted to this subscriber.
			if (state.installStatus() == InstallStatus.DOWNLOADED)
			{
				emitter.onComplete();
			}
		}
	}

	/**
	 * Checks if an update was in progress and resumes it for immediate updates.
	 *
	 * @param updateType The update type (AppUpdateType.IMMEDIATE or AppUpdateType.FLEXIBLE)
	 */

	public final void checkOngoingUpdate (final int updateType)
	{
		SCLogsManager.getInstance().debugCaller("checkOngoingUpdate");
		Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
		Function1<AppUpdateInfo, Unit> checkCallback = new Function1<AppUpdateInfo, Unit>()
		{
			public final void handleCheckResult (AppUpdateInfo appUpdateInfo)
			{
				try
				{
					// Mask 2 keeps the stored install state and replaces only the AppUpdateInfo.
					status = UpdateStatus.copy$default(status, appUpdateInfo, null, 2, null);
					// Only the immediate type acts on the result. For flexible updates the
					// info is just stored.
					if (updateType == AppUpdateType.IMMEDIATE)
					{
						// A developer-triggered update already in progress: the immediate flow is
						// resumed with the same request code.
						if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
						{
							AppUpdateInfo updateInfo = status.getAppUpdateInfo();
							if (updateInfo != null)
							{
								AppUpdateManager updateManager = appUpdateManager;
								updateManager.startUpdateFlowForResult(updateInfo, updateType, activity, 1230);
							}
						}
						else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE)
						{
							// No update is available, so the stored update and forced-update
							// settings are reset.
							AppSettings.setAppUpdate(0);
							AppSettings.setAppUpdateForced(false);
						}
					}
				}
				catch (final Throwable throwable)
				{
					// Passes any throwable on unchanged, without a checked-exception declaration.
					throw rethrowUnchecked(throwable);
				}
			}

			@Override
			public Unit invoke (AppUpdateInfo appUpdateInfo)
			{
				handleCheckResult(appUpdateInfo);
				return Unit.INSTANCE;
			}

		};
		// The callback runs only when the info request succeeds; a failed request leaves the
		// status unchanged.
		task.addOnSuccessListener(appUpdateInfo -> consumeCheckResult(checkCallback, appUpdateInfo));
	}

	/**
	 * Completes updates that were downloaded in the background (for flexible mode).
	 */

	public final void completeUpdate()
	{
		SCLogsManager.getInstance().debugCaller("CompleteUpdate");
		appUpdateManager.completeUpdate();
	}

	/**
	 * This method observes the update status. It returns an Observable of {@link UpdateStatus} and
	 * the consumer should process the results depending on the one's requirement.
	 * <p>
	 * DO NOT FORGET TO DISPOSE this Observable otherwise, it might lead to memory leaks.
	 */
	@NotNull
	public final Observable<UpdateStatus> observeStatus()
	{
		SCLogsManager.getInstance().debugCaller("observeInAppUpdateStatus()");
		// Lazy: nothing is registered or fetched until a subscriber arrives, and each subscription
		// repeats that work.
		final Observable<UpdateStatus> observable = Observable.create(emitter -> subscribeStatus(InAppUpdateManager.this, emitter));

		return(observable);
	}

	/**
	 * Restarts an immediate update when the update flow was cancelled.
	 *
	 * @param requestCode The request code from {@link Activity#onActivityResult}.
	 * @param resultCode  The result code from {@link Activity#onActivityResult}.
	 */

	public final void onActivityResult (int requestCode, int resultCode)
	{
		SCLogsManager.getInstance().debugCaller("requestCode " + requestCode + " | resultCode " + resultCode);
		// 1230 must match the request code used in startUpdateFlowForResult. A cancelled flow is restarted as immediate, so the user is
		// asked again every time.
		if (requestCode == 1230 && resultCode == Activity.RESULT_CANCELED)
		{
			startUpdate(AppUpdateType.IMMEDIATE);
		}
	}

	/**
	 * Starts the in-app update based on the type. If you wish to force the update, set the parameter
	 * [updateType] to AppUpdateType.IMMEDIATE. If you wish to provide your users with the option to
	 * skip the update, set [updateType] to AppUpdateType.FLEXIBLE.
	 *
	 * @param updateType Use AppUpdateType.IMMEDIATE if you want to force the update and AppUpdateType.FLEXIBLE otherwise
	 */

	public final void startUpdate (final int updateType)
	{
		SCLogsManager.getInstance().debugCaller("starting update with updateType " + updateType);
		Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
		Function1<AppUpdateInfo, Unit> startCallback = new Function1<AppUpdateInfo, Unit>()
		{
			public final void handleStartResult (final AppUpdateInfo appUpdateInfo)
			{
				try
				{
					SCLogsManager.getInstance().debugCaller("On update success");
					status = UpdateStatus.copy$default(status, appUpdateInfo, null, 2, null);
					SCLogsManager.getInstance().debugCaller("currentStatus: " + status);
					AppUpdateInfo updateInfo = status.getAppUpdateInfo();
					if (updateInfo != null)
					{
						AppUpdateManager updateManager = appUpdateManager;
						// updateType goes straight to Play Core: 1 is immediate and 0 is flexible.
						updateManager.startUpdateFlowForResult(updateInfo, updateType, activity, 1230);
					}
				}
				catch (final Throwable throwable)
				{
					throw rethrowUnchecked(throwable);
				}
			}

			@Override
			public Unit invoke (AppUpdateInfo appUpdateInfo)
			{
				handleStartResult(appUpdateInfo);
				return Unit.INSTANCE;
			}

		};
		task.addOnSuccessListener(appUpdateInfo -> consumeStartResult(startCallback, appUpdateInfo));
	}

	/**
	 * Static accessors let the callback classes in this package read and replace the private
	 * state.
	 */
	public static final Activity getActivity (InAppUpdateManager manager)
	{
		return manager.activity;
	}

	public static final AppUpdateManager getAppUpdateManager (InAppUpdateManager manager)
	{
		return manager.appUpdateManager;
	}

	public static final UpdateStatus getStatus (InAppUpdateManager manager)
	{
		return manager.status;
	}

	public static final UpdatePrompt getListener (InAppUpdateManager manager)
	{
		return manager.listener;
	}

	public static final void setStatus (InAppUpdateManager manager, UpdateStatus status)
	{
		manager.status = status;
	}

	private static void consumeCheckResult (Function1 callback, Object result)
	{
		callback.invoke(result);
	}

	private static void removeInstallListener (InAppUpdateManager manager, InstallStateUpdatedListener installListener)
	{
		manager.appUpdateManager.unregisterListener(installListener);
	}

	private static void consumeUpdateInfo (Function1 callback, Object result)
	{
		callback.invoke(result);
	}

	private static void consumeStartResult (Function1 callback, Object result)
	{
		callback.invoke(result);
	}

	// Rethrows a checked exception from the update flow without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked (Throwable thrown) throws T
	{
		// The cast is unchecked and T is inferred as an unchecked type, so any throwable passes
		// through. This method always throws; the return type only lets callers write "throw".
		throw (T) thrown;
	}

}
