/*
 * Shows the current shopper's unreceived tasks in a pull-to-refresh list and lets the user cancel
 * one with a typed reason. Api calls run against this fragment as listener, and each response
 * comes back through loadData with the request code it was sent with; that code picks between
 * rebuilding the list and handling a cancel result. The shared fields refreshing and tasklist
 * decide whether a reply replaces the rows or is appended to them. A static flag set by publish()
 * makes the next onResume clear the list and fetch it again.
 */
package cn.norbedor.tuotu.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.ShopAdapter;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyTaskResponse;
import cn.norbedor.tuotu.response.QuitOrderResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class UnreceivedOrderFragment extends BaseFragment implements View.OnClickListener,ShopAdapter.Callback,PublishedWYXOrderActivity.publishOrderListener {
    public static final int SHOP_INFO = 0X000003;
    /**
     * Request codes passed to Api calls and returned as the what argument of loadData, which
     * routes each response by them.
     */
    public static final int UNRECEIVED_ORDER = 0X000002;
    public static final int QUIT_ORDER = 0x04;
    View headerView;
    ListView listView;
    private View parentView;
    /**
     * Reset to 1 by header refresh and onResume and incremented by footer refresh; getData only
     * logs it with pagesize, and the requests here pass the page as the literal "1".
     */
    int current_page = 1;
    /**
     * When true, the next intiListView2Adapter replaces tasklist and clears the flag; when false,
     * fetched rows are appended.
     */
    Boolean refreshing = false;
    private int pagesize = 20;
    private PullToRefreshView main_pull_refresh_view_coll;
    private ShopAdapter adapter;
    LayoutInflater mInflater;
    private Button bt_load_more;
    private RelativeLayout rl_nodata;
    private String access_token;
    List<MyTaskEntity> tasklist;
    MyTaskEntity myTaskEntity = new MyTaskEntity();
    PopupWindow tipPopu;
    /**
     * Index of the row whose cancel button was pressed; the QUIT_ORDER response removes that index
     * from tasklist.
     */
    int pos;
    User user;
    Shopper shopper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second call the view already exists, so it is detached from its old parent before
        // being returned again; on the first call it is built and the first load is scheduled.
        if (null != parentView) {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (null != parent) {
                parent.removeView(parentView);
            }
        } else {
            setUpViews();

             // The first fetch waits 350 ms after the view is created, on a Handler bound to the
             // calling thread's looper.
             new Handler().postDelayed(new Runnable() {
                 @Override
                public void run() {
                    getData(refreshing);
                }
            }, 350);

        }
        return parentView;
    }

    protected void requestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Inflates the layout and wires the list and pull listeners; a null shopper from DataCenter
     * makes getData skip the request.
     */
    private void setUpViews() {
        mInflater = LayoutInflater.from(getActivity());
        user = new User();
        user = DataCenter.getInstance().getUserInfo(getActivity());
        shopper = new Shopper();
        shopper = DataCenter.getInstance().getShopperInfo(getActivity());
        parentView = mInflater.inflate(R.layout.fragment_unreceived_order, null);
        rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
        bt_load_more = (Button) parentView.findViewById(R.id.bt_load_more);
        bt_load_more.setOnClickListener(this);
        user = DataCenter.getInstance().getUserInfo(getActivity());
        listView = (ListView) parentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(onItemClickListener);
        main_pull_refresh_view_coll = (PullToRefreshView) parentView.findViewById(R.id.main_pull_refresh_view_coll);
        main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
        main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
        rl_nodata = (RelativeLayout) parentView.findViewById(R.id.rl_nodata);
        access_token = Storage.get(getActivity(), "token");
        tasklist = new ArrayList<MyTaskEntity>();
    }

    /**
     * The parameter is never read; intiListView2Adapter uses the refreshing field instead.
     */
    private void getData(boolean refreshing) {
        if(shopper != null){
            showLoadingView();
            showLoadingDialog();
            // The reply arrives later in loadData with what equal to UNRECEIVED_ORDER.
            Api.create().getShopperFirst(this, shopper.getUnique_key(), "1", UNRECEIVED_ORDER);
        } else {
            // With no shopper nothing is requested, so the pull indicators are stopped here
            // instead of in loadData.
            loadCompleted();
        }

        Log.e("DataCenter", current_page + "___" + pagesize);
    }

    /**
     * Example: with refreshing true, 5 old rows and 3 new ones, tasklist ends with the 3 new rows
     * and the flag is cleared; with refreshing false it ends with 8. A new ShopAdapter is built on
     * every call, and pull-up loading is turned off until a header refresh turns it back on.
     */
    private void intiListView2Adapter(List<MyTaskEntity> data) {
        if (refreshing) {
            tasklist.clear();
            tasklist.addAll(data);
            refreshing = false;
        } else {
            tasklist.addAll(data);
        }
        if(tasklist.size() > 0){
            rl_nodata.setVisibility(View.GONE);
        }else{
            rl_nodata.setVisibility(View.VISIBLE);
        }

        adapter = new ShopAdapter(getActivity(), tasklist,this);
        listView.setAdapter(adapter);
        main_pull_refresh_view_coll.setPullLoadEnable(false);
        adapter.notifyDataSetChanged();
    }

    private void showLoadingView() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The loader's top margin is a third of the second value from DensityUtil.getScreenWH; a
        // value of 1920 gives 640.
        params.topMargin = DensityUtil.getScreenWH(getActivity())[1] / 3;
        showLoadingView(main_pull_refresh_view_coll, params);
    }

    public void loadCompleted() {
        main_pull_refresh_view_coll.onFooterRefreshComplete();
        main_pull_refresh_view_coll.onHeaderRefreshComplete();
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes tasklist directly, and the chosen entity is kept in
            // myTaskEntity before being passed to the detail screen as a serializable extra.
            myTaskEntity = tasklist.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myTaskEntity", myTaskEntity);
            IntentUtil.go2Activity(getActivity(), UnreceivedDetailActivity.class,bundle );
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // After publish() set the flag, the list is emptied and redrawn at once and then
        // refetched; clearing the flag stops later resumes from reloading.
        if(publishSuc){
            showLoadingDialog();
            current_page = 1;
            tasklist.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.invalidate();
            if(shopper != null){
                Api.create().getShopperFirst(this, shopper.getUnique_key(), "1", UNRECEIVED_ORDER);
            }
            publishSuc = false;
        }

    }
    @Override
    public void loadData(int what, Response result) {
        super.loadData(what, result);
        switch (what) {
            case UNRECEIVED_ORDER: {
                MyTaskResponse taskResponse = (MyTaskResponse) result;
                // Null data leaves the current rows as they are and only shows or hides the empty
                // placeholder.
                if (taskResponse.getData() != null) {
                    intiListView2Adapter(taskResponse.getData());
                } else {
                    if (tasklist.size() > 0) {
                        rl_nodata.setVisibility(View.GONE);
                    } else {
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                }
                // Stops both pull indicators and the dialog for empty and non-empty replies alike.
                loadCompleted();
                dimissLoadingDialog();

            }
            break;
            case QUIT_ORDER:{
                QuitOrderResponse response = (QuitOrderResponse)result;
                // Code 1 reloads the whole list with refreshing set, so the reply replaces the
                // rows. Code 0 removes the row locally. The toast shows the server message for
                // every code.
                if(response.getCode() == 1){
                    refreshing = true;
                    getData(refreshing);
                }
                if(response.getCode() == 0){
                    tasklist.remove(pos);
                    // Setting the adapter again makes the ListView rebuild its rows after the
                    // removal. The selection then moves one row up when pos is above 1; for
                    // example, pos 3 selects 2 and pos 1 selects 1.
                    listView.setAdapter(adapter);
                    if(pos > 1){
                        listView.setSelection(pos - 1);
                    }else{
                        listView.setSelection(pos);
                    }

                }
                showToast(response.getMsg());
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void loadEmptyData(int what, Response result) {
        super.loadEmptyData(what, result);

    }

    private PullToRefreshView.OnFooterRefreshListener footerRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // Pull-up appends, so refreshing is cleared before the page number is advanced.
            refreshing = false;
            current_page++;
            getData(refreshing);
        }
    };

    private PullToRefreshView.OnHeaderRefreshListener headerRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Pull-down replaces the rows from page 1 and turns pull-up loading back on, which
            // intiListView2Adapter turns off again.
            refreshing = true;
            current_page = 1;
            main_pull_refresh_view_coll.setPullLoadEnable(true);
            getData(refreshing);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_load_more:
                // Fetches using whatever refreshing state is current, so the reply either appends
                // or replaces depending on the last pull.
                getData(refreshing);
                break;
            default:
                break;
        }
    }

    /**
     * ShopAdapter callback for buttons inside a row; the position and entity are saved before the
     * popup opens because the confirm button reads them later.
     */
    @Override
    public void click(View v, int position) {
        switch (v.getId()) {
            case R.id.quit_order_bt:
                if(tasklist != null){
                    pos = position;
                    myTaskEntity = tasklist.get(position);
                    showTipPop();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a full-screen, focusable popup so its EditText can take input. Confirming needs a
     * non-null user and a non-blank reason, then sends quitOrder with the saved entity's keys.
     * Cancel only dismisses the popup.
     */
    private void showTipPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.quit_order_dialog, null);
        Button bt_no = (Button) view.findViewById(R.id.bt_no);
        Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
        final EditText quit_execute_et = (EditText)view.findViewById(R.id.quit_execute_et);
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopu.dismiss();
            }
        });
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user != null) {
                    if(!quit_execute_et.getText().toString().trim().equals("")){
                        System.out.println("执行了取消订单操作。。。。");
                        System.out.println(myTaskEntity.getId() + "|" + myTaskEntity.getMail_order_unique_key() + "|" + myTaskEntity.getBiz_mm_id() + "|" + quit_execute_et.getText().toString() + "|" + myTaskEntity.getMm_unique_key());
                        // The untrimmed reason text is sent; trimming is only used for the blank
                        // check.
                        Api.create().quitOrder(UnreceivedOrderFragment.this, myTaskEntity.getId(),myTaskEntity.getMail_order_unique_key(),myTaskEntity.getBiz_mm_id(),quit_execute_et.getText().toString(),myTaskEntity.getMm_unique_key(),QUIT_ORDER);
                        tipPopu.dismiss();
                    }else{
                        showToast("请输入取消原因");
                    }

                }

            }
        });
        tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        tipPopu.setBackgroundDrawable(new BitmapDrawable());
        tipPopu.setOutsideTouchable(false);
        tipPopu.setFocusable(true);
        tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }
    /**
     * Static, so the flag is shared by all instances: publish() sets it and the next onResume of
     * any instance consumes it.
     */
    private static  boolean publishSuc  =  false;
    @Override
    public void publish() {
        publishSuc = true;
    }
}
