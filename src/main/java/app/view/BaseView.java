package app.view;

/**
 * Common callbacks that every view interface in this package inherits.
 */
public interface BaseView {
    /** The server answered 401 (HttpCallback.onFinish): the session has ended. */
    void onSessionExpired();

    void showMessage(String msg);

    void showError(String msg);

}
