/*
 * Carries a single launchWeb flag. equals compares it, and hashCode maps true to 1 and false to 0,
 * so the two possible values hash apart.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TasksManifestDownloadEvent {
    private final boolean launchWeb;

    public TasksManifestDownloadEvent(boolean launchWeb) {
        this.launchWeb = launchWeb;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof TasksManifestDownloadEvent)) return false;

        TasksManifestDownloadEvent other = (TasksManifestDownloadEvent) o;
        if (launchWeb != other.launchWeb) return false;
        return true;
    }


    @Override
    public int hashCode() {
        // Returns 1 or 0 rather than Boolean.hashCode, and that is still consistent with equals.
        return launchWeb ? 1 : 0;
    }


    @Override
    @NotNull
    public String toString() {
        return "TasksManifestDownloadEvent(launchWeb=" + launchWeb + ')';
    }
}
