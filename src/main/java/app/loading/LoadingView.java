package app.loading;

/**
 * A screen that shows and hides its own loading indicator.
 */
public interface LoadingView {

    void showLoading();

    void hideLoading();
}
