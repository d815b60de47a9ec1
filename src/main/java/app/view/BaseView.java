package app.view;

/**
 * Common callbacks that every view interface in this package inherits.
 */
public interface BaseView {
    void hideLoading();

    void showMessage(String msg);

    void showError(String msg);

}
