/*
 * Declares a single no-argument hook for reporting that something finished.
 */
package app.listener;

public interface FinishCallback {
    void onFinish();
}
