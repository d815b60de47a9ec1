/*
 * Declares separate confirm and dismiss hooks for a caller to implement.
 */
package app.listener;

public interface ConfirmCallback {
    void onConfirm();
    void onDismiss();
}
