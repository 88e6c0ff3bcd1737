package cn.norbedor.tuotu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;

/**
 * Vertical layout around one list (a direct AdapterView or ScrollView child). A header
 * (refresh_header) sits hidden above the list and a footer (refresh_footer) below it. Pulling down
 * at the top of the list past the header's height calls the header listener; pulling up at the
 * end of the list past the footer's height calls the footer listener, while pull loading is
 * enabled. The refresh stays shown until the matching ...RefreshComplete call.
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private static final String[] HEADER_TEXTS = { "下拉刷新", "松开后刷新", "正在刷新..." };
	private static final String[] FOOTER_TEXTS = { "上拉加载更多", "松开后加载", "正在加载..." };

	private View mHeaderView, mFooterView, mListView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderHeight, mFooterHeight;
	private int mHeaderState = PULL, mFooterState = PULL;
	private boolean mPullDown;
	private boolean mPullLoadEnable = true;
	private float mDownY;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, params);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterHeight = measureHeight(mFooterView);
	}

	private int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the layout's children; its fixed height keeps it whole below a
		// full-height list, where pulling up reveals it.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				mListView = child;
				break;
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/**
	 * Turns pull-up loading on or off; the footer is hidden while it is off.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		setHeaderState(PULL);
	}

	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		setFooterState(PULL);
	}

	/**
	 * Takes the drag from the list when it moves down with the list at its top, or up with the
	 * list at its end. Nothing is taken while a refresh runs.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getRawY();
			return false;
		}
		float deltaY = e.getRawY() - mDownY;
		if (e.getAction() != MotionEvent.ACTION_MOVE || Math.abs(deltaY) < mTouchSlop || mListView == null
				|| mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		boolean top, end;
		if (mListView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mListView;
			View first = list.getChildAt(0);
			View last = list.getChildAt(list.getChildCount() - 1);
			top = first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= 0;
			end = last != null && list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight();
		} else {
			View content = ((ScrollView) mListView).getChildAt(0);
			top = mListView.getScrollY() == 0;
			end = content != null && content.getHeight() <= mListView.getHeight() + mListView.getScrollY();
		}
		mPullDown = deltaY > 0;
		return mPullDown ? top : end && mPullLoadEnable;
	}

	/**
	 * Moves the header margin by half the drag distance. Releasing past the header's (or footer's)
	 * height starts that refresh; otherwise the header hides again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int margin = -mHeaderHeight + (int) (e.getRawY() - mDownY) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mPullDown) {
				margin = Math.max(margin, -mHeaderHeight);
				setHeaderState(margin >= 0 ? RELEASE : PULL);
			} else {
				margin = Math.min(margin, -mHeaderHeight);
				setFooterState(-margin >= mHeaderHeight + mFooterHeight ? RELEASE : PULL);
			}
			setHeaderTopMargin(margin);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullDown && mHeaderState == RELEASE) {
				setHeaderState(REFRESHING);
				setHeaderTopMargin(0);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (!mPullDown && mFooterState == RELEASE) {
				setFooterState(REFRESHING);
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		}
		return false;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderText.setText(HEADER_TEXTS[state]);
		mHeaderProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterText.setText(FOOTER_TEXTS[state]);
		mFooterProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
