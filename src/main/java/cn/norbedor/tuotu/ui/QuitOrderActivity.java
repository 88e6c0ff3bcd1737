/*
 * Shows a paged, pull-to-refresh list of task orders for the stored mail info, and opens a detail
 * screen when a row is tapped. init wires the views and schedules the first load. getData sends an
 * asynchronous request tagged QUIT_ORDER, and its result arrives later in loadData, which passes
 * the rows to intiListView2Adapter. The shared refreshing flag and current_page decide whether a
 * page replaces the list or extends it: a header pull resets to page 1 and replaces, and a footer
 * pull advances the page and appends.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.MyStatisticsAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class QuitOrderActivity extends BaseActivity implements View.OnClickListener, MyStatisticsAdapter.Callback {

    /**
     * 退回邮件
     */
    public static final int QUIT_ORDER = 2;

    /**
     * Created on the first data arrival and built over the same list instance, so later clear and
     * addAll calls on list show up after notifyDataSetChanged.
     */
    MyStatisticsAdapter adapter;
    private ListView listview;
    private List<MyTaskEntity> list = new ArrayList<>();
    MyTaskEntity taskEntity;
    private RelativeLayout rl_nodata;
    private Button bt_load_more;
    PullToRefreshView main_pull_refresh_view_coll;
    private ImageView title_bar_left_menu;
    private String access_token;
    private TextView all_moneydetail_rl;
    /**
     * One-based page number sent with each request; a footer pull increments it and a header pull
     * resets it to 1.
     */
    int current_page = 1;
    User user;

    /**
     * True only from a header pull until the next page arrives; it tells intiListView2Adapter to
     * replace the rows instead of appending.
     */
    Boolean refreshing = false;

    /**
     * Its id keys every request; when it is null, getData sends nothing.
     */
    MailInfoEntity mail;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_quit_order);
        init();
    }

    private void init() {
        mail = new MailInfoEntity();
        user = new User();
        user = DataCenter.getInstance().getUserInfo(getApplicationContext());
        mail = DataCenter.getInstance().getMailInfo(this);
        access_token = Storage.get(QuitOrderActivity.this, "token");

        taskEntity = new MyTaskEntity();
        
//        头部
        title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
        title_bar_left_menu.setOnClickListener(this);
        
        //    listview刷新
        main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
        main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
        main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
        main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
        
        //        中间
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(onItemClickListener);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        bt_load_more = (Button) findViewById(R.id.bt_load_more);
        bt_load_more.setOnClickListener(this);

        //        获取数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(refreshing);
            }
        }, 360);
    }

    //    调用接口获取数据
    private void getData(Boolean refreshing) {
            if (mail != null) {
                showLoadingView();
                showLoadingDialog();
                // QUIT_ORDER is handed back as the what code in loadData, which is how the
                // response is routed to this list.
                Api.create().getDispatchingOrderList(this, mail.getId(), "7", current_page, QUIT_ORDER);
            } else {
                // No request will call back here, so both refresh indicators are closed now
                // instead of spinning.
                loadCompleted();
            }
    }

    @Override
    public void loadData(int what, Response o) {
        // Only QUIT_ORDER responses are handled; any other code is ignored and the indicators stay
        // open.
        switch (what) {
            case QUIT_ORDER: {
                MyTaskResponse myTaskResponse = (MyTaskResponse) o;
                System.out.println("QUITORDER-----------------" + myTaskResponse.getMsg());
                // Null data shows the no-data layout and leaves the current rows untouched; an
                // empty but non-null list hides it.
                if (myTaskResponse.getData() != null) {
                    rl_nodata.setVisibility(View.GONE);
                    intiListView2Adapter(myTaskResponse.getData());
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
                // Runs in both branches, so the dialog and the refresh indicators close whether or
                // not rows came back.
                dimissLoadingDialog();
                loadCompleted();
                break;
            }
        }
    }

    /**
     * For example, with 20 rows shown, a header pull that returns 10 leaves 10 rows, while a
     * footer pull for page 2 that returns 10 leaves 30.
     */
    private void intiListView2Adapter(List<MyTaskEntity> data) {
        if (refreshing == true) {
//            如果刷新则移除list的line
            list.clear();
            list.addAll(data);
            refreshing = false;
        } else {
//            上拉加载
            list.addAll(data);
        }
        if (adapter == null) {
            adapter = new MyStatisticsAdapter(this, list, this);
            listview.setAdapter(adapter);
        }
//        关闭上拉加载
        if (data.isEmpty()) {
            main_pull_refresh_view_coll.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The row is read through the adapter by position and sent under the key "taskEntity",
            // which QuitOrderDetail receives in its bundle.
            taskEntity = adapter.getMyTaskEntity(position);
            bundle.putSerializable("taskEntity", taskEntity);
            IntentUtil.go2Activity(QuitOrderActivity.this, QuitOrderDetail.class, bundle);
        }
    };

    //    刷新监听事件
    private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            refreshing = false;
            // For example, after page 2 this requests page 3, and its rows are appended.
            current_page++;
            getData(refreshing);
        }
    };
    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            refreshing = true;
            // Pull loading is re-enabled here because a prior empty page may have switched it off.
            current_page = 1;
            main_pull_refresh_view_coll.setPullLoadEnable(true);
            getData(refreshing);
        }
    };

    @Override
    public void click(View v, int pos) {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:// 菜单按钮
                finish();
                break;
            case R.id.bt_load_more:
                // Requests current_page again, with refreshing left as it is.
                getData(refreshing);
                break;
            default:
                break;
        }
    }

    private void showLoadingView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the loading view a third of the way down, using the second value from
        // getScreenWH; for example, 1920 gives a margin of 640.
        params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
        showLoadingView(main_pull_refresh_view_coll, params);
    }

    /**
     * Both indicators are closed because callers do not track which pull started the load.
     */
    public void loadCompleted() {
        main_pull_refresh_view_coll.onFooterRefreshComplete();
        main_pull_refresh_view_coll.onHeaderRefreshComplete();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation to every exit, including the title bar back button.
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
