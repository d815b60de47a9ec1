/*
 * Implements pull down to refresh and pull up to load more by scrolling the whole layout. Its
 * three children are a band above the top, a band below the bottom and the content between them.
 * onInterceptTouchEvent claims a mostly vertical drag past the touch slop when that side is
 * enabled and its visibility hook returns true. onTouchEvent then feeds each move to updatePull,
 * which steps a small state machine and scrolls by half the finger travel. updateHeaderState and
 * updateFooterState apply each state to the texts and animate through ScrollRunnable, which
 * reposts itself every frame via ViewPoster. Reaching REFRESH notifies the update handler once the
 * band is fully shown, finishRefresh returns everything to DONE, and initView must run before any
 * touch or state method.
 */
package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrato.android.R;

import app.listener.ConfirmCallback;
import app.listener.FailCallback;
import app.listener.FinishCallback;

public class PullRefreshLayout extends LinearLayout {
    /**
     * State values: a pull moves through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH, and a
     * release in RELEASE_TO_REFRESH gives REFRESH; RESET is transient and the update methods turn
     * it straight into DONE.
     */
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESH = 2;
    private static final int DONE = 3;
    private static final int RESET = 4;
    // damping applied to the pull distance when deciding the state
    private static final float RATIO = 3.0F;

    /**
     * Height of both the header and the footer band, read in initView; it sets the layout offsets,
     * the refresh scroll position and the release threshold.
     */
    public int headerHeight;
    public Interpolator interpolator;
    public Boolean loadMoreEnabled;
    public LayoutInflater mInflater;
    public int mScreenWidth;
    public int mTouchSlop;
    /**
     * At most one of these is set per gesture, because interception requires the other to be
     * false. finishRefresh clears them, as does a release that ends in DONE.
     */
    public Boolean pullingDown = false;
    public Boolean pullingUp = false;
    public Boolean refreshEnabled;
    public RelativeLayout footerView;
    public String loadMoreText;
    public String releaseText;
    public RelativeLayout headerView;
    public String refreshingText;
    public FailCallback updateHandler;
    public ScrollRunnable scrollRunnable;
    /**
     * moveY is the latest y and downY the y of ACTION_DOWN, so moveY - downY is the downward
     * travel that updatePull measures.
     */
    public float moveY;
    public float downY;
    /**
     * Set at ACTION_DOWN, when a pull is claimed and on each handled move, so
     * onInterceptTouchEvent measures sideways travel from the latest of these.
     */
    public float downX;
    public TextView headerText;

    /**
     * Holds one of the five state constants; initView sets DONE, since the default 0 would read as
     * RELEASE_TO_REFRESH.
     */
    public int state;

    /**
     * Set when a move is claimed as a pull, and cleared on ACTION_DOWN, ACTION_UP and
     * ACTION_CANCEL.
     */
    public boolean intercepting;

    public ConfirmCallback actionBarHandle;
    public TextView footerText;

    public Context context;

    public PullRefreshLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        this.context = paramContext;
    }

    public static void callUpdateHandler(PullRefreshLayout paramPullDownView) {
        paramPullDownView.notifyUpdateHandler();
    }

    /**
     * The two negations cancel, so this is scrollTo(0, y); every ScrollRunnable frame moves the
     * view through here.
     */
    private void setHeaderScroll(int y) {
        int mHeaderVisiableHeight = -y;
        scrollTo(0, -mHeaderVisiableHeight);
    }

    /**
     * Applies the current state to the footer: the pulling states and REFRESH set the texts from
     * the setPull_up_ setters, and REFRESH, RESET and DONE move the scroll.
     */
    public final void updateFooterState() {
        switch (state) {
            case PULL_TO_REFRESH:
                footerText.setText(loadMoreText);
                break;
            case REFRESH:
                footerText.setText(refreshingText);
                // Animates to +headerHeight so the footer band is fully shown; when that ends the
                // view already sits there, so the zero-duration call only cancels the finished
                // runnable, and the handler is then notified.
                smoothScrollTo(headerHeight, new FinishCallback() {
                    public void onFinish() {
                        PullRefreshLayout.this.smoothScrollTo(headerHeight, 0L, 0L, null);
                        notifyUpdateHandler();
                    }

                });
                break;
            // Jumps to 0 without animation and leaves state at DONE; the running animation is
            // cancelled first so it can't move the view afterwards.
            case RESET:
                state = DONE;
                if (scrollRunnable != null)
                    scrollRunnable.cancel();
                scrollTo(0, 0);
                break;
            case DONE:
                smoothScrollTo(0, null);

                break;
            case RELEASE_TO_REFRESH:
                footerText.setText(releaseText);
                break;
        }
        postInvalidate();
        footerView.invalidate();
    }

    /**
     * Any running animation is cancelled first, so only one ScrollRunnable moves the view. If the
     * view already sits at y, nothing is posted and the callback runs at once. duration must be
     * positive because each frame divides elapsed time by it.
     */
    public final void smoothScrollTo(int y, long duration, long delay, FinishCallback callback) {
        if (scrollRunnable != null) {
            scrollRunnable.cancel();
        }
        int i = getScrollY();
        if (i != y) {
            if (interpolator == null)
                interpolator = new DecelerateInterpolator();
            // ScrollRunnable copies the interpolator when it is built, which is why it is created
            // lazily just above.
            scrollRunnable = new ScrollRunnable(i, y, duration, callback);
            if (delay > 0L)
                postDelayed(scrollRunnable, delay);
            else
                post(scrollRunnable);
        } else if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Uses a 50 ms animation with no delay.
     */
    public final void smoothScrollTo(int y, FinishCallback callback) {
        smoothScrollTo(y, 50L, 0L, callback);
    }

    /**
     * Header version of updateFooterState with fixed texts: PULL_TO_REFRESH, RESET and DONE show
     * the same text that initView sets, while RELEASE_TO_REFRESH and REFRESH each show their own.
     * Both pulling states call actionBarHandle.onConfirm and DONE calls onDismiss; RESET calls
     * neither.
     */
    public final void updateHeaderState() {
        switch (this.state) {
            case PULL_TO_REFRESH:
                this.headerText.setVisibility(View.VISIBLE);
                this.headerText.setText("\u4e0b\u62c9\u5373\u53ef\u5237\u65b0");
                if (actionBarHandle != null) {
                    actionBarHandle.onConfirm();
                }
                break;
            case REFRESH:
                // A negative target shows the header; the callback works as in updateFooterState
                // and then calls the update handler.
                smoothScrollTo(-headerHeight, new FinishCallback() {
                    public void onFinish() {
                        PullRefreshLayout.this.smoothScrollTo(-headerHeight, 0L, 0L, null);
                        PullRefreshLayout.callUpdateHandler(PullRefreshLayout.this);
                    }

                });
                headerText.setText("\u52a0\u8f7d\u4e2d\u2026");
                break;
            case RESET:
                state = DONE;
                if (scrollRunnable != null)
                    scrollRunnable.cancel();
                scrollTo(0, 0);
                headerText.setText("\u4e0b\u62c9\u5373\u53ef\u5237\u65b0");
                break;
            case DONE:
                smoothScrollTo(0, null);
                headerText.setText("\u4e0b\u62c9\u5373\u53ef\u5237\u65b0");
                if (actionBarHandle != null) {
                    actionBarHandle.onDismiss();
                }
                break;
            case RELEASE_TO_REFRESH:
                headerText.setVisibility(View.VISIBLE);
                headerText.setText("\u91ca\u653e\u5373\u53ef\u5237\u65b0");
                if (actionBarHandle != null) {
                    actionBarHandle.onConfirm();
                }
                break;
        }
        postInvalidate();
        headerView.invalidate();
    }

    /**
     * Builds the header and footer views and their texts, and sets the Boolean flags that the
     * touch and state methods unbox, so calling those earlier throws.
     */
    public void initView() {
        mInflater = LayoutInflater.from(getContext());
        this.headerView = (RelativeLayout) mInflater.inflate(R.layout.pull_to_refresh_layout, null);
        // getDimension gives pixels as a float; the cast drops the fraction.
        headerHeight = (int) getContext().getResources().getDimension(R.dimen.updatebar_height);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;

        this.headerText = (TextView) this.headerView.findViewById(R.id.pull_to_refresh_text);
        this.state = DONE;
        this.headerText.setText("\u4e0b\u62c9\u5373\u53ef\u5237\u65b0");
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        this.footerView = (RelativeLayout) mInflater.inflate(R.layout.pull_show_text, null);
        this.footerText = (TextView) footerView.findViewById(R.id.pull_show_txt);

        // These footer texts are overwritten here, so the setPull_up_ setters only take effect
        // when called after initView.
        loadMoreText = "";
        releaseText = "";
        refreshingText = "";
        loadMoreEnabled = false;
        refreshEnabled = true;
    }

    /**
     * DONE animates the active side back to 0 and, for the header, dismisses the action bar; the
     * flags are cleared only afterwards because they choose which side gets updated.
     */
    public void finishRefresh() {
        state = DONE;
        if (pullingDown) {
            updateHeaderState();
        }
        if (pullingUp) {
            updateFooterState();
        }

        pullingDown = false;
        pullingUp = false;
    }

    /**
     * Calls the handler's onFail when one is set; this is how a reached REFRESH band is reported.
     */
    public final void notifyUpdateHandler() {
        if (updateHandler != null)
            updateHandler.onFail();
    }

    /**
     * Runs on each handled move. The state blocks run in sequence, so a change made by one block
     * is seen by the next in the same call. Travel is divided by RATIO: with headerHeight 100 the
     * threshold is 100 / 2 = 50, so RELEASE_TO_REFRESH needs 150 px, and travel of 0 or less
     * returns to DONE.
     */
    public final void updatePull() {
        if (state != REFRESH) {
            // release to refresh
            if (state == RELEASE_TO_REFRESH) {
                if (pullingDown && refreshEnabled) {
                    if ((moveY - downY) / RATIO < headerHeight / 2 && (moveY - downY > 0)) {
                        state = PULL_TO_REFRESH;
                        updateHeaderState();
                    } else if (moveY - downY <= 0) {
                        state = DONE;
                        updateHeaderState();
                    }
                }
                if (pullingUp && loadMoreEnabled) {
                    if ((downY - moveY) / RATIO < headerHeight / 2 && (downY - moveY) > 0) {
                        state = PULL_TO_REFRESH;
                        updateFooterState();
                    } else if (downY - moveY <= 0) {
                        state = DONE;
                        updateFooterState();
                    }
                }
            }
            if (state == PULL_TO_REFRESH) {
                if (pullingDown && refreshEnabled) {
                    if ((moveY - downY) / RATIO >= headerHeight / 2) {
                        state = RELEASE_TO_REFRESH;
                        updateHeaderState();
                    } else if (moveY - downY <= 0) {
                        state = DONE;
                        updateHeaderState();
                    }
                }
                if (pullingUp && loadMoreEnabled) {
                    if ((downY - moveY) / RATIO >= headerHeight / 2) {
                        state = RELEASE_TO_REFRESH;
                        updateFooterState();
                    } else if (downY - moveY <= 0) {
                        state = DONE;
                        updateFooterState();
                    }
                }
            }
            // 3 is DONE; a new pull starts only while the visibility hook for that side returns
            // true.
            if (state == 3) {
                if (pullingDown && refreshEnabled) {
                    if (moveY - downY > 0 && getFirstVisiblePosition()) {
                        state = PULL_TO_REFRESH;
                        updateHeaderState();
                    }
                }
                if (pullingUp && loadMoreEnabled) {
                    if (downY - moveY > 0 && getLastVisiblePosition()) {
                        state = PULL_TO_REFRESH;
                        updateFooterState();
                    }
                }
            }
            if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                if (pullingDown && refreshEnabled) {
                    // Scrolls by half the travel, clamped to the pull's direction: downY 200 and
                    // moveY 350 give round(-150 / 2) = -75, revealing 75 px of header.
                    scrollTo(0, Math.round(Math.min(downY - moveY, 0) / 2.0F));
                }
                if (pullingUp && loadMoreEnabled) {
                    scrollTo(0, Math.round(Math.max(downY - moveY, 0) / 2.0F));
                }
            }
        }
        // During a refresh, dragging below downY stretches from the refresh position: headerHeight
        // 100 and 60 px of travel give min(-100 - 30, 0) = -130 for the header, while the footer
        // is pulled back toward 0 and stopped there.
        if (state == REFRESH && downY - moveY < 0) {
            if (pullingDown && refreshEnabled) {
                scrollTo(0, Math.min(-headerHeight + Math.round((downY - moveY) / 2.0F), 0));
            }
            if (pullingUp && loadMoreEnabled) {
                scrollTo(0, Math.max(headerHeight + Math.round((downY - moveY) / 2.0F), 0));
            }
        }
    }

    /**
     * Returns false in this class; a pull starts only when this or getLastVisiblePosition returns
     * true, which a subclass can arrange by overriding them.
     */
    public boolean getFirstVisiblePosition() {
        return false;
    }

    public boolean getLastVisiblePosition() {
        return false;
    }

    public ConfirmCallback getmActionBarHandle() {
        return actionBarHandle;
    }

    /**
     * Claims a move only when the vertical step from moveY exceeds both the touch slop and the
     * sideways travel. With slop 8, a 12 px downward step and 5 px sideways claims a pull down,
     * provided refresh is enabled, the first-visible hook is true and no pull up is active.
     */
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        int action = paramMotionEvent.getAction();
        // once a pull has been taken over, keep the rest of the gesture
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_DOWN && intercepting) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // While refreshing, every move is claimed so that onTouchEvent receives it and can
                // stretch the band.
                if (state == REFRESH) {
                    return true;
                }
                float f4 = paramMotionEvent.getY();
                float f5 = paramMotionEvent.getX();
                float f6 = f4 - moveY;
                float f7 = moveY - f4;
                float f8 = f5 - downX;
                float f9 = Math.abs(f6);
                if (f9 <= mTouchSlop) break;
                if (f9 <= Math.abs(f8)) break;
                if ((refreshEnabled) && (f6 >= 1.0F) && (getFirstVisiblePosition()) && (pullingUp == false)) {
                    moveY = f4;
                    downX = f5;
                    intercepting = true;
                    pullingDown = true;
                    return true;
                }
                if ((loadMoreEnabled) && (f7 >= 1.0F) && (getLastVisiblePosition()) && (pullingDown == false)) {
                    moveY = f4;
                    downX = f5;
                    intercepting = true;
                    pullingUp = true;
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only interception resets here; the pull flags are cleared by onTouchEvent or
                // finishRefresh.
                intercepting = false;
                return false;
            // Starts a gesture: both y fields take the touch point, and the result is false so the
            // children still receive the down event.
            case MotionEvent.ACTION_DOWN:
                downY = paramMotionEvent.getY();
                moveY = paramMotionEvent.getY();
                downX = paramMotionEvent.getX();
                intercepting = false;
        }
        if (intercepting) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs three children. Child 0 runs from headerHeight above the top to the bottom, so a
     * negative scrollY reveals its upper part; child 1 sits headerHeight tall just below the
     * bottom for a positive scrollY; child 2 fills the visible area.
     */
    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        View localView1 = getChildAt(0);
        View localView2 = getChildAt(1);
        View localView3 = getChildAt(2);

        localView1.layout(paramInt1, -headerHeight, paramInt3, paramInt4);
        localView2.layout(paramInt1, paramInt4, paramInt3, paramInt4 + headerHeight);
        localView3.layout(paramInt1, 0, paramInt3, paramInt4 - paramInt2);
    }

    /**
     * Handles events only while getFirstVisiblePosition or getLastVisiblePosition is true, and
     * otherwise reports them unhandled.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {

        if (getFirstVisiblePosition() || getLastVisiblePosition())
            switch (paramMotionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A release in PULL_TO_REFRESH falls back to DONE and one in
                    // RELEASE_TO_REFRESH starts REFRESH. The active side is then updated, and on
                    // DONE both flags are cleared so the next gesture can pick either side.
                    if (this.state != REFRESH) {
                        if (this.state == PULL_TO_REFRESH)
                            this.state = DONE;
                        if (this.state == RELEASE_TO_REFRESH)
                            this.state = REFRESH;
                        if (this.state == PULL_TO_REFRESH)
                            this.state = DONE;
                        if (this.state == RELEASE_TO_REFRESH)
                            this.state = REFRESH;
                        if (this.pullingDown && this.refreshEnabled)
                            updateHeaderState();
                        if (this.pullingUp && this.loadMoreEnabled)
                            updateFooterState();
                        if (this.state == DONE) {
                            this.pullingDown = false;
                            this.pullingUp = false;
                        }
                    }
                    // During a refresh, a header gesture released above its start while scrollY is
                    // at most 0 goes to RESET, which jumps the view to 0 and leaves state DONE;
                    // the footer case mirrors it.
                    if (this.state == REFRESH) {
                        if ((this.pullingDown) && ((this.moveY - this.downY < 0.0F) && (getScrollY()) <= 0)) {
                            this.state = RESET;
                            updateHeaderState();
                        }
                        if ((this.pullingUp) && ((this.downY - this.moveY < 0.0F) && (getScrollY() >= 0))) {
                            this.state = RESET;
                            updateFooterState();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // downX follows the latest x here too, which is what onInterceptTouchEvent
                    // compares against.
                    this.moveY = paramMotionEvent.getY();
                    this.downX = paramMotionEvent.getX();
                    updatePull();
                    return true;
                case MotionEvent.ACTION_DOWN:
                    this.moveY = paramMotionEvent.getY();
                    this.downY = paramMotionEvent.getY();
                    this.downX = paramMotionEvent.getX();
                    break;
            }
        return false;
    }

    public void setPull_up_load_more(String str) {
        this.loadMoreText = str;
    }

    public void setPull_up_refreshing(String str) {
        this.refreshingText = str;
    }

    public void setPull_up_release(String str) {
        this.releaseText = str;
    }

    public void setmActionBarHandle(ConfirmCallback updateHandle) {
        this.actionBarHandle = updateHandle;
    }

    /**
     * Its onFail is what notifyUpdateHandler calls.
     */
    public void setmUpdateHandle(FailCallback updateHandle) {
        this.updateHandler = updateHandle;
    }

    /**
     * One scroll animation from fromY to toY; it reposts itself every frame until it reaches toY
     * or is cancelled, then runs its callback.
     */
    public final class ScrollRunnable implements Runnable {
        public final long duration;
        public final int fromY;
        public final Interpolator interpolator;
        public boolean running;
        public long startTime;
        public final int toY;
        public FinishCallback callback;
        public int currentY;

        public ScrollRunnable(int fromY, int toY, long duration, FinishCallback callback) {
            // startTime -1 marks that the first frame has not run yet; that frame only records the
            // clock and does not move the view.
            this.startTime = -1L;
            this.currentY = -1;
            this.running = true;
            this.fromY = fromY;
            this.toY = toY;
            this.interpolator = PullRefreshLayout.this.interpolator;
            this.duration = duration;
            this.callback = callback;
        }

        /**
         * Clears running and removes the pending post, so no later frame moves the view.
         */
        public void cancel() {
            this.running = false;
            PullRefreshLayout.this.removeCallbacks(this);
        }

        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.startTime == -1L)
                this.startTime = currentTimeMillis;
            else {
                // Progress in thousandths, clamped to 0..1000: a 50 ms animation that is 25 ms in
                // gives 500.
                long l0 = Math.max(Math.min((currentTimeMillis - this.startTime) * 1000L / this.duration, 1000L), 0L);
                // With a DecelerateInterpolator, 0.5 maps to 1 - (1 - 0.5)^2 = 0.75, so going from
                // 0 to -100 gives n = round(100 * 0.75) = 75 and currentY = -75.
                int n = Math.round((float) (this.fromY - this.toY) * this.interpolator.getInterpolation((float) l0 / 1000.0F));
                this.currentY = (this.fromY - n);
                PullRefreshLayout.this.setHeaderScroll(this.currentY);
            }
            // With that interpolator, full progress gives 1 and makes currentY equal toY, which
            // stops the reposting and runs the callback.
            if ((this.running) && (this.toY != this.currentY))
                ViewPoster.postFrame(PullRefreshLayout.this, this);
            else if (this.callback != null)
                this.callback.onFinish();
        }
    }
}
