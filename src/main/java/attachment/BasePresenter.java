package attachment;

import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

/**
 * Base presenter. The hooks do nothing until overridden; attachView/register/unregister/detachView
 * are the same hooks under the names some presenters use: destroy() registers on the bus,
 * resume() unregisters and pause() detaches the view.
 */
public abstract class BasePresenter implements AttachmentPresenter {

    @Override
    public void setView(AttachmentView attachmentView) {
    }

    @Override
    public void create() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    public void attachView(AttachmentView attachmentView) {
        setView(attachmentView);
    }

    public void register() {
        destroy();
    }

    public void unregister() {
        resume();
    }

    public void detachView() {
        pause();
    }

    /**
     * Runs the task off the main thread.
     */
    protected void execute(Runnable runnable) {
        GarriVikBackgroundThread.runLightWeightTask(runnable);
    }
}
