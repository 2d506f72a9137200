/*
 * Forwards handle, getType and toString to a wrapped TaskHandler. Nothing here assigns delegate,
 * so a subclass must set it before any of these calls, or they fail with NullPointerException.
 */
package app.delegate;

import transcode.TaskHandler;
import transcode.TaskHandlerBase;
import transcode.TranscodeTaskInfo;

public class DelegatingWrapper extends TaskHandlerBase implements TaskHandler {
    protected TaskHandler delegate;

    public void forward(TranscodeTaskInfo info) {
        this.delegate.handle(info);
    }

    @Override
    public void handle(TranscodeTaskInfo info) {
        forward(info);
    }

    public TaskHandler getDelegate() {
        return this.delegate;
    }

    @Override
    public int getType() {
        return this.delegate.getType();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}
