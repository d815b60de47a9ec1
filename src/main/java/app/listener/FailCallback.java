/*
 * Declares a single no-argument hook for reporting a failure.
 */
package app.listener;

public interface FailCallback {
    void onFail();
}
