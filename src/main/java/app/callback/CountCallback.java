/*
 * Listener interface through which a count string and an int type are reported.
 */
package app.callback;

/**
 * 项目数变化回调
 */

public interface CountCallback {
    public void onCountChanged(String count, int type);
}
