package app.core.common.widget;

/**
 * Home of the refresh callback type ProListTrackDetailActivity hands to
 * PullToRefreshList.setmUpdateHandle: a released pull-to-refresh calls onFail, which runs onRefresh.
 */
public final class PullRefreshHelper {

    public interface FailCallback extends app.listener.FailCallback {
        void onRefresh();

        @Override
        default void onFail() {
            onRefresh();
        }
    }
}
