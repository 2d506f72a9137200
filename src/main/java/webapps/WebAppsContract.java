package webapps;

/**
 * What a web apps screen asks of its presenter: search by text, and pause while the view is gone.
 */
public interface WebAppsContract {

    void onMessage(String query);

    void pause();
}
