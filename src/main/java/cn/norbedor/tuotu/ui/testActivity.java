/*
 * Paged scene list with pull-to-refresh. A header pull sets refreshing, resets page to 1 and
 * re-enables footer loading. A footer pull increments page. Both call getScenes. loadData treats
 * every response as a SceneResponse: it replaces or appends the items in the shared scenes list,
 * creates the adapter on the first load only, ends both refresh indicators and hides the loading
 * view.
 */
package cn.norbedor.tuotu.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.MainAdapter;
import cn.norbedor.tuotu.entity.Scene;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.SceneResponse;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class testActivity extends BaseActivity {


    private MainAdapter adapter;
    ListView listView;
	int page = 1;
	private PullToRefreshView main_pull_refresh_view_coll;//加载下拉刷新
	PullToRefreshView pullView;
	
	/**
	 * True means the next loaded page replaces the list instead of appending to it.
	 * intiListViewAdapter resets it after replacing.
	 */
	Boolean refreshing = false;
	private List<Scene> scenes;
	/**
	 * A page with fewer than this many items is treated as the last one. For example, 4 items
	 * disable footer loading until the next header refresh re-enables it.
	 */
	private int pagesize=6;
	
	private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {// 上拉加载
			refreshing = false;
			page++;
			getScenes(false);
		}

	};
	
	private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {// 下拉刷新
			refreshing = true;
			page = 1;
			main_pull_refresh_view_coll.setPullLoadEnable(true);
			getScenes(true);
		}
	};
	
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		// Casts without checking what, so any response delivered here must be a SceneResponse.
		SceneResponse response = (SceneResponse) o;
		intiListViewAdapter(response.getData());
		loadCompleted();
		dismissLoadingView(main_pull_refresh_view_coll);
	}

	public void loadCompleted() {
		// Both indicators are completed because either a header or a footer pull may have started
		// the load.
		main_pull_refresh_view_coll.onFooterRefreshComplete();
		main_pull_refresh_view_coll.onHeaderRefreshComplete();
	}
	
	private void intiListViewAdapter(List<Scene> list) {
		if (refreshing) {
			// Clearing and refilling the same list keeps the adapter, which holds this list, in
			// step without being rebuilt.
			scenes.clear();
			scenes.addAll(list);
			refreshing = false;
		} else {
			scenes.addAll(list);
		}
		// The adapter is built once, over the scenes list, and later loads only notify it.
		if (adapter == null) {
			adapter = new MainAdapter(getApp().getBitmapManager(this), testActivity.this, scenes);
			listView.setAdapter(adapter);
		}
		if (list.size() < pagesize) {
			main_pull_refresh_view_coll.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.listview);
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);//刷新监听事件
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
		showLoadingView();
		// scenes must exist before the first response reaches intiListViewAdapter, so it is
		// created before getScenes.
		scenes = new ArrayList<Scene>();
		getScenes(false);
		
	}
	
	private void showLoadingView() {
		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Uses the second entry of getScreenWH divided by three. For example, 1920 gives a top
		// margin of 640.
		params.topMargin = DensityUtil.getScreenWH(testActivity.this)[1]/3;
		showLoadingView(main_pull_refresh_view_coll, params);
	}

	private void getScenes(boolean refresh) {
		
	}
	@Override
	protected void resume() {
		
	}

	@Override
	public void destroy() {
		
	}
	
	private View.OnTouchListener onTouchEvent = new View.OnTouchListener() {
		private int mLastMotionY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Raw coordinates are used so the delta does not depend on the view's own position.
			int y =(int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int delY = y - mLastMotionY;
				
				break;
			default:
				break;
			}
			// Returns false so the event is never consumed and still reaches the view.
			return false;
		}
	};
}
