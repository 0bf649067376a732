/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView. A header holding an arrow, a spinner
 * and an update time sits above the rows, hidden by a negative top padding equal to its measured
 * height. The touch handlers turn finger travel into that padding and step the header through
 * normal, pull, release and loading states. Releasing in the release state shows the whole header,
 * enters loading and calls the listener's onRefresh, and the caller ends it with
 * onRefreshComplete. A footer text calls onLoadMore once per load, and onLoadMoreComplete sets the
 * footer back to ready or to all loaded.
 */
package com.norbenex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DragListView extends ListView implements View.OnClickListener,
        AbsListView.OnScrollListener {

    // finger movement is divided by this ratio to get the header's pull distance
    private final static int RATIO = 4;

    /**
     * Starts at -1, so no pull is tracked until onScroll has reported the first visible row; a
     * pull only begins while this is 0, the header's position.
     */
    private int mFirstItemIndex = -1;//Item position when onScroll invoked
    private int mStartY;//The Y coordinate when first Touch the List
    /**
     * Cleared on every up or cancel, so each gesture records its own start.
     */
    private boolean mIsRecord = false;//Is record start Y coordinate

    private DListViewState mlistViewState = DListViewState.LV_NORMAL;//Current head ListViewState
    private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;
    /**
     * Set only when the state drops from release back to pull, so the reverse rotation turns the
     * flipped arrow back; cleared once played and on release.
     */
    private boolean mBack = false;//reverse Animation

    /**
     * listener called back on refresh and on load more
     */
    private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;
    private int mHeadViewHeight;
    private ImageView mArrowImageView;
    private ProgressBar mHeadProgressBar;
    private TextView mRefreshTextview;
    private TextView mLastUpdateTextView;
    private int mHeadViewWidth;
    private Animation animation;
    private Animation reverseAnimation;

    private Context context;
    /**
     * Set false only when a pull is pushed back above its start; onTouchEvent then consumes events
     * without letting the list scroll until the finger lifts.
     */
    private boolean isScroller = true;//ListView can scroller
    private int mMoveY;//current Y coordinate
    /**
     * When false, move events are ignored, so no pull can start; down and up events are still
     * handled.
     */
    private boolean isCanPullDown = true;

    private View mFootView;
    private TextView mLoadMoreTextView;
    private View mLoadMoreView;
    private View mHeadView;

    /**
     * A field initializer, so it exists before the constructors call initDragListView, which
     * formats the first update time with it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    public DragListView(Context context) {
        super(context, null);
        initDragListView(context);
    }


    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListView(context);
    }

    /**
     * Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
     * flipped after the forward turn until the reverse turn or clearAnimation resets it.
     */
    private void initAnimation() {

        animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250L);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(250L);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * The footer is added once as a footer view; only its text takes clicks, and those go to
     * onClick below.
     */
    private void initLoadMoreView(Context context) {
        mFootView = LayoutInflater.from(context).inflate(
                R.layout.pulldown_footer, null);
        mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
        mLoadMoreTextView = (TextView) mFootView
                .findViewById(R.id.pulldown_footer_text);
        mLoadMoreTextView.setOnClickListener(this);
        addFooterView(mFootView);
    }


    /**
     * Measures the header before it has a parent so its height is known for hiding it. Missing
     * params count as match width and wrap height; a positive fixed height is measured exactly,
     * anything else unconstrained so the content decides.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final int childWidthSpec = ViewGroup
                .getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Also resets the footer to its ready state, so a refresh makes load-more tappable again even
     * after all pages were loaded.
     */
    private void onRefresh() {
        if (onRefreshLoadingMoreListener != null) {
            onRefreshLoadingMoreListener.onRefresh();
            onLoadMoreComplete(false);
        }
    }

    /**
     * @param state header ListViewState to switch
     */
    private void switchViewState(DListViewState state) {
        // Updates the header views for the new state and only then stores it. The arrow shows in
        // pull and release states and gives way to the spinner while loading; the reverse turn
        // plays only on a release-to-pull change, because only that change sets mBack.
        switch (state) {
            case LV_NORMAL:
                mArrowImageView.clearAnimation();
                break;
            case LV_PULL_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mRefreshTextview.setText(R.string.pull_down_refresh);

                mArrowImageView.clearAnimation();
                if (mBack) {
                    mBack = false;
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(reverseAnimation);
                }
                break;
            case LV_RELEASE_REFRESH:
                mHeadProgressBar.setVisibility(View.GONE);
                mArrowImageView.setVisibility(View.VISIBLE);
                mRefreshTextview.setText(R.string.loosen_to_refresh);

                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(animation);
                break;
            case LV_LOADING:
                mHeadProgressBar.setVisibility(View.VISIBLE);
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.GONE);
                mRefreshTextview.setText(R.string.updating);
                break;
        }
        mlistViewState = state;
    }

    /**
     * The loading state only changes the text and keeps the visibility the previous state left.
     */
    private void updateLoadMoreViewState(DListViewLoadingMore state) {
        switch (state) {
            case LV_NORMAL:
                mLoadMoreTextView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText(R.string.click_to_loadmore);
                break;
            case LV_LOADING:
                mLoadMoreTextView.setText(R.string.loading);
                break;
            case LV_OVER:
                mLoadMoreTextView.setVisibility(View.VISIBLE);
                mLoadMoreTextView.setText(R.string.has_load_all);
                break;
        }
        loadingMoreState = state;
    }

    /**
     * Records the start point only while the list is at its top and no start is held; otherwise
     * the move handler may record it later.
     */
    void doActionDown(MotionEvent event) {
        if (!mIsRecord && mFirstItemIndex == 0) {// record first Y coordinate at once only
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
    }

    /**
     * Each move recomputes the pull from the recorded start; while a refresh is loading, moves
     * change nothing.
     */
    void doActionMove(MotionEvent event) {
        mMoveY = (int) event.getY();
        // A drag that began lower in the list starts its pull from the point where the top is
        // first reached.
        if (!mIsRecord && mFirstItemIndex == 0) {
            mStartY = (int) event.getY();
            mIsRecord = true;
        }
        if (mIsRecord && mlistViewState != DListViewState.LV_LOADING) {
            // Example: a 120 px header and a finger 200 px below its start give tempY 50 and top
            // padding -70, so 50 px of header show; reaching the release state needs tempY of 121,
            // at least 484 px of travel.
            int tempY = (mMoveY - mStartY) / RATIO;// ratio for the elastic distance
            switch (mlistViewState) {
                case LV_NORMAL://switch to LV_PULL_REFRESH when drag downward
                    if (tempY > 0) {
                        // In normal state only a downward pull moves the header; upward moves
                        // leave it hidden.
                        mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
                        switchViewState(DListViewState.LV_PULL_REFRESH);
                    }
                    break;
                case LV_PULL_REFRESH:
                    // Keeps the list pinned at its first row so the pull grows the header instead
                    // of scrolling the rows.
                    setSelection(0);
                    mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
                    if (tempY < 0) {
                        // Scrolling stays off for the rest of this gesture, until doActionUp turns
                        // it back on.
                        isScroller = false;
                        switchViewState(DListViewState.LV_NORMAL);//pushed back above the start point, then switch to LV_NORMAL
                    } else if (tempY > mHeadViewHeight) {
                        switchViewState(DListViewState.LV_RELEASE_REFRESH);//switch to LV_RELEASE_REFRESH when the whole header is shown
                    }
                    break;
                case LV_RELEASE_REFRESH:
                    setSelection(0);
                    mHeadView.setPadding(0, tempY - mHeadViewHeight, 0, 0);
                    if (tempY >= 0 && tempY <= mHeadViewHeight) {
                        mBack = true;
                        switchViewState(DListViewState.LV_PULL_REFRESH);//pushed back, not far enough to refresh
                    } else if (tempY < 0) {//switch to LV_NORMAL if the displayed header is not enough
                        switchViewState(DListViewState.LV_NORMAL);
                    }
                    break;
            }
        }
    }

    /**
     * Ends the gesture: start point, scroll lock and reverse flag are reset in every state. A
     * release while the header is only partly shown hides it again; a release past the threshold
     * shows it fully and starts the refresh. Normal and loading states leave the header as it is.
     */
    public void doActionUp(MotionEvent event) {
        mIsRecord = false;
        isScroller = true;
        mBack = false;
        //switch depend on the header view
        if (mlistViewState != DListViewState.LV_LOADING) {
            switch (mlistViewState) {
                case LV_PULL_REFRESH:
                    mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
                    switchViewState(DListViewState.LV_NORMAL);
                    break;
                case LV_RELEASE_REFRESH:
                    // Zero padding shows exactly the whole header, which stays shown while loading
                    // until onRefreshComplete hides it.
                    mHeadView.setPadding(0, 0, 0, 0);
                    switchViewState(DListViewState.LV_LOADING);
                    onRefresh();
                    break;
            }
        }
    }

    public void hideFooter() {
        mFootView.setVisibility(View.GONE);
    }

    public void hideHeader() {
        mHeadView.setVisibility(View.GONE);
    }

    /**
     * The header must exist before any touch is handled, since the move and up handlers change its
     * padding; the scroll listener feeds mFirstItemIndex, which gates every pull.
     */
    public void initDragListView(Context context) {
        this.context = context;
        String currentDate = dateFormat.format(new Date(System
                .currentTimeMillis()));
        initHeadView(context, currentDate);
        initLoadMoreView(context);
        setOnScrollListener(this);
    }

    public void initHeadView(Context context, String currentDate) {
        mHeadView = LayoutInflater.from(context).inflate(
                R.layout.pulldown_header, null);
        mArrowImageView = (ImageView) mHeadView
                .findViewById(R.id.pulldown_header_arrow);
        mHeadProgressBar = (ProgressBar) mHeadView
                .findViewById(R.id.pulldown_header_loading);
        mRefreshTextview = (TextView) mHeadView
                .findViewById(R.id.pulldown_header_text);
        mLastUpdateTextView = (TextView) mHeadView
                .findViewById(R.id.pulldown_header_date);
        mLastUpdateTextView.setVisibility(View.VISIBLE);
        mLastUpdateTextView.setText(context.getString(R.string.update_at)
                + currentDate);
        // The height is taken before the header is added and becomes the negative top padding that
        // hides it above the first row.
        measureView(mHeadView);
        mHeadViewWidth = mHeadView.getMeasuredWidth();
        mHeadViewHeight = mHeadView.getMeasuredHeight();
        // Added as the first header and not selectable, so it sits at list position 0.
        addHeaderView(mHeadView, null, false);
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        initAnimation();
    }

    public boolean isCanPullDown() {
        return isCanPullDown;
    }

    @Override
    public void onClick(View v) {
        // Taps count only while the footer is ready; while loading or after all is loaded they do
        // nothing, so one load is requested at a time.
        if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
            onRefreshLoadingMoreListener.onLoadMore();
        }
    }

    /**
     * @param isAllLoaded is all the listView value has loaded
     */
    public void onLoadMoreComplete(boolean isAllLoaded) {
        // The caller reports the end of a load-more here: true shows the all-loaded text, false
        // makes the footer tappable again.
        if (isAllLoaded) {
            updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
        } else {
            updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
        }
    }

    /**
     * A page that did not load: the refresh and load-more end, and the page before it is returned,
     * so that the next load-more asks for the failed page again.
     */
    public int loadFailed(int page) {
        onRefreshComplete();
        onLoadMoreComplete(false);
        // Example: page 3 returns 2, while page 1 returns 1 and page 0 returns 0.
        return page > 1 ? page - 1 : page;
    }

    public void onRefreshComplete() {
        // Hides the header again by its measured height and stamps the current time as the last
        // update.
        mHeadView.setPadding(0, -1 * mHeadViewHeight, 0, 0);
        switchViewState(DListViewState.LV_NORMAL);
        mLastUpdateTextView.setText(context.getString(R.string.update_at)
                + dateFormat.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the first visible position is kept, since pulls start only while it is 0.
        mFirstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCanPullDown) {
                    doActionMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: // a parent took the gesture: it ends here as with UP
                doActionUp(event);
                break;
            default:
                break;
        }
        if (isScroller) {//consume the event without scrolling while the list must not scroll
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public void setCanPullDown(boolean isCanPullDown) {
        this.isCanPullDown = isCanPullDown;
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener refreshListener) {
        onRefreshLoadingMoreListener = refreshListener;
    }

    /**
     *         - LV_NORMAL means default status
     *         - LV_LOADING means start loading more
     *         - LV_OVER means loading over
     */
    enum DListViewLoadingMore {
        LV_NORMAL, LV_LOADING, LV_OVER
    }

    /**
     *         - LV_NORMAL means default status of listview header
     *         - LV_PULL_REFRESH means pull down to refresh
     *         - LV_RELEASE_REFRESH means release to refresh
     *         - LV_LOADING means start refreshing
     */
    enum DListViewState {
        LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
    }

    /**
     * The header stays in loading until onRefreshComplete is called, and the footer stays in
     * loading until onLoadMoreComplete is called.
     */
    public interface OnRefreshLoadingMoreListener {
        void onLoadMore();
        void onRefresh();
    }

}
