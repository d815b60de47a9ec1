package app.dialog;

/**
 * Home of the refresh callback type ProListTrackActivity hands to PullToRefreshList.setmUpdateHandle;
 * onFail is called when a pull-to-refresh is released.
 */
public final class PullRefreshView {

    public interface FailCallback extends app.listener.FailCallback {
    }
}
