/*
 * Display contract for a readiness signal, a result text and server time detail.
 */
package app.view;

public interface ResultView extends BaseView {

    void onResultReady();

    void showResultText(String text);

    void onServerTimeLoaded(String detail);

}
