/*
 * Receives a request's outcome: finish, a failure message, or the response text.
 */
package app.http.callback;

public interface HttpCallback {

    void onFinish();

    void onFailure(String err);

    void onSuccess(String response);
}
