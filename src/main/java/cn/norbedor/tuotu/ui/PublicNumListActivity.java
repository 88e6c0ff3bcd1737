/*
 * Shows a list of accounts fetched for the uid passed in the launching intent, with
 * pull-to-refresh header and footer, and lets the user pick one to open AuthenWYXActivity2.
 * onCreate builds the views, and 360 ms later getData sends the request. The reply comes back
 * through loadData, which feeds intiListView2Adapter and then completes both refresh indicators.
 * The header and footer listeners set the shared refreshing flag so that the next reply replaces
 * rows rather than appending them. The adapter reads the same infoList the activity fills, and a
 * row tap passes the chosen entity and the reply's uid forward, then closes this screen.
 */
package cn.norbedor.tuotu.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.PublicNumInfoEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.PublicNumInfoResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DensityUtil;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.PullToRefreshView;
import cn.norbedor.tuotu.view.PullToRefreshView.OnFooterRefreshListener;
import cn.norbedor.tuotu.view.PullToRefreshView.OnHeaderRefreshListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicNumListActivity extends BaseActivity implements OnClickListener {
    private String access_token;
    private String uid;
    User user;
    List<PublicNumInfoEntity> infoList;
    ListView listView;
    private PullToRefreshView main_pull_refresh_view_coll;
    private ImageView title_bar_left_menu;
    private PublicInfoAdapter adapter;
    DisplayImageOptions options;
    PublicNumInfoEntity infoEntity;
    /**
     * Counts footer loads and is reset to 1 by the header listener; apart from that it appears
     * only in getData's log line.
     */
    int page = 1;
    /**
     * Shared by both refresh listeners and intiListView2Adapter: true means the next reply
     * replaces the rows, and intiListView2Adapter sets it back to false once it has done so.
     */
    Boolean refreshing = false;
    /**
     * A reply with fewer rows than this turns footer loading off.
     */
    private int pagesize = 20;
    /**
     * Request code handed to Api and matched again in loadData to recognise the reply.
     */
    public static final int     GET_PUBLIC_INFO  =   1;
    int selectId = 0;
    
    /**
     * Position of the tapped row, or -1 before any tap; getView checks the radio button only at
     * this position.
     */
    private int selectedRadio     = -1;    
    /**
     * Holder of the last tapped row, exposed through the adapter's getselectViewHolder.
     */
    private ViewHolder   selectViewHolder;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_num_list);
        setUpViews();

	}
	
	private void setUpViews() {
		user = DataCenter.getInstance().getUserInfo(this);
		listView = (ListView) findViewById(R.id.listview);

        // The loader is initialised here, before the adapter exists, because getView calls
        // displayImage on the same singleton.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		main_pull_refresh_view_coll = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view_coll);
		main_pull_refresh_view_coll.setOnFooterRefreshListener(footerRefreshListener);
		main_pull_refresh_view_coll.setOnHeaderRefreshListener(headerRefreshListener);
        access_token = Storage.get(this, "token");

        title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
        title_bar_left_menu.setOnClickListener(this);
        infoList = new ArrayList<PublicNumInfoEntity>();
        // If the intent carries no uid, getData sends no request and only completes the refresh
        // indicators.
        uid = getIntent().getStringExtra("uid");
        // Shows the round placeholder both while loading and on failure, caches in memory and on
        // disk, and decodes as RGB_565 at 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.round_red_img)
                .showImageOnFail(R.drawable.round_red_img).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Pauses image loading while the list is dragged (second argument true) but keeps loading
        // during a fling (third argument false).
        listView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), true, false));

        // The first request is posted on the main thread. Because refreshing is still false at
        // that point, its reply is appended to the empty list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(refreshing);
            }
        }, 360);
	}
	
    @Override
    protected void initView() {
    }

    @Override
    protected void resume() {
    }

    @Override
    public void destroy() {
    }
	
    private OnFooterRefreshListener footerRefreshListener = new OnFooterRefreshListener() {

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // The request sends no page and the reply holds the whole list, so it replaces the rows.
            refreshing = true;
            page += 1;
            getData(refreshing);
        }
    };

    private OnHeaderRefreshListener headerRefreshListener = new OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            refreshing = true;
            page = 1;
            // Turns footer loading back on after intiListView2Adapter switched it off for a short
            // reply.
            main_pull_refresh_view_coll.setPullLoadEnable(true);
            getData(refreshing);
        }
    };
    
    protected void requestDisallowInterceptTouchEvent(boolean disallow) {
    }
    
    /**
     * With no uid the indicators are completed at once so no header or footer keeps spinning. With
     * a uid, the loading dialog stays up until loadData dismisses it.
     */
    private void getData(boolean refreshing) {
        if (uid != null) {
            showLoadingDialog();
            Api.create().getPublicInfo(this, uid, GET_PUBLIC_INFO);
        } else {
            loadCompleted();
        }
        Log.e("DataCenter", page + "___" + pagesize);
    }
    
    @Override
    public void loadData(int what, Response response) {
        super.loadData(what, response);
        switch (what) {
        case GET_PUBLIC_INFO: {
            PublicNumInfoResponse infoResponse = new PublicNumInfoResponse();
            // The cast assumes every response for GET_PUBLIC_INFO is a PublicNumInfoResponse; the
            // instance created just above is replaced at once.
            infoResponse = (PublicNumInfoResponse) response;
            // The list is updated and uid replaced by the response's uid (later passed to
            // AuthenWYXActivity2) only when a list came back; the refresh headers/footers are
            // completed and the loading dialog is dismissed either way.
            if (infoResponse.getData().getList() != null) {
                intiListView2Adapter(infoResponse.getData().getList());
                uid = infoResponse.getData().getUid();
                System.out.println("inof uid:" + uid);
            }
            loadCompleted();
            dimissLoadingDialog();
        }
        }
    }
    
    /**
     * A header or footer refresh (refreshing true) replaces the rows and resets the flag; the first
     * load appends. A page shorter than pagesize (e.g. 12 < 20) disables footer loading
     * until the next header refresh turns it back on.
     */
    private void intiListView2Adapter(List<PublicNumInfoEntity> data ) {
        if (refreshing) {
            infoList.clear();
            infoList.addAll(data);
            refreshing = false;
        } else {
            infoList.addAll(data);
        }
        // The adapter is built once, bound to infoList. Later replies only change that list and
        // rely on notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PublicInfoAdapter(infoList);
            listView.setAdapter(adapter);
        }
        if (data.size() < pagesize) {
            main_pull_refresh_view_coll.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }
    
    private void showLoadingView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin is a third of the second value from DensityUtil.getScreenWH, so 1920
        // gives 640.
        params.topMargin = DensityUtil.getScreenWH(this)[1] / 3;
        showLoadingView(main_pull_refresh_view_coll, params);
    }
    
    /**
     * Both sides are completed because nothing records whether the header, the footer or the first
     * load started the request.
     */
    public void loadCompleted() {
        main_pull_refresh_view_coll.onFooterRefreshComplete();
        main_pull_refresh_view_coll.onHeaderRefreshComplete();
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_bar_left_menu:
            finish();
            break;
        default:
            break;
		}
	}
    
    @Override
    public void finish() {
        super.finish();
        // The push_left slide runs on every close, including the one after a row tap.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    /**
     * The list of views is backed by lmap instead of convertView recycling. Each position is
     * inflated at most once and kept for the adapter's lifetime.
     */
    class PublicInfoAdapter extends BaseAdapter {
        // Item views are created once per position and reused from this map
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        List<PublicNumInfoEntity> list;
        LayoutInflater inflater;

        /**
         * The activity passes infoList here, so list and infoList are the same object. That lets
         * getCount and getItem read infoList while getView reads list.
         */
        public PublicInfoAdapter(List<PublicNumInfoEntity> list) {
            this.list = list;
            inflater = LayoutInflater.from(PublicNumListActivity.this);
        }

        @Override
        public int getCount() {
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public PublicNumInfoEntity getItem(int position) {
            return infoList == null ? null: infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, final ViewGroup parantView) {
            View view = null;
            final ViewHolder holder;
            // convertView is ignored. Name and image are set again on every call, so a cached row
            // still shows the right entity after a header refresh replaces the list.
            if (lmap.get(pos) == null) {
                view = inflater.inflate( R.layout.public_num_list_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                holder.check = (RadioButton)view.findViewById(R.id.check);

                // getEntity returns the row most recently inflated until a tap assigns the chosen
                // entity.
                infoEntity = getItem(pos);
                lmap.put(pos, view);
                view.setTag(holder);
                holder.tv_name.setText(list.get(pos).getWxname());
                ImageLoader.getInstance().displayImage(list.get(pos).getHeaderpic(), holder.iv_head, PublicNumListActivity.this.options);
                System.out.println("here");
            } else {
                view = lmap.get(pos);
                holder = (ViewHolder) view.getTag();
                holder.tv_name.setText(list.get(pos).getWxname());
                ImageLoader.getInstance().displayImage(list.get(pos).getHeaderpic(), holder.iv_head, PublicNumListActivity.this.options);
            }
            // Cached views keep whatever check state they last had, so it is recomputed from
            // selectedRadio on each bind.
            if (pos != selectedRadio) {
                holder.check.setChecked(false);
            }else{
                holder.check.setChecked(true);
            }
           
          view.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Unchecks the previously tapped buttons among the visible children before
                    // marking this one.
                    setRadioDisChecked(parantView);
                    infoEntity = infoList.get(pos);
                    RadioButton radioButton = (RadioButton) v.findViewById(R.id.check);
                    radioButton.setChecked(true);
                    // The true tag is what setRadioDisChecked looks for on the next tap.
                    radioButton.setTag(true);
                    selectedRadio = pos;
                    selectViewHolder = (ViewHolder) v.getTag();
                    infoEntity = list.get(pos);
                    Bundle bundle= new Bundle();
                    bundle.putString("uid", uid);
                    bundle.putSerializable("infoEntity", infoEntity);
                    System.out.println(uid);
                    // The bundle carries the uid taken from the last reply, not necessarily the
                    // one from the launching intent.
                    IntentUtil.go2Activity(PublicNumListActivity.this, AuthenWYXActivity2.class, bundle);
                    finish();
                }
            });

            return view;
        }
        
        private void setRadioDisChecked(ViewGroup showViews){
            // Returns early when no row has been tapped yet, or when the parent is null or has no
            // children.
            if(selectedRadio < 0 || showViews == null || showViews.getChildCount() < 1)
                return;

            for(int i = 0; i < showViews.getChildCount(); i++){
                View childView = showViews.getChildAt(i) ;
                RadioButton checedBtn = (RadioButton)childView.findViewById(R.id.check);
                // Only buttons tagged true by an earlier tap are unchecked; the others are left as
                // they are.
                if(checedBtn.getTag() != null && (Boolean)checedBtn.getTag()){                    
                    checedBtn.setChecked(false);
                }                
            }
            
        }
        
        public ViewHolder getselectViewHolder(){
            return selectViewHolder;
        }
        
    }

    /**
     * Returns the entity last assigned by getView or by a row tap, or null before either has run.
     */
    public PublicNumInfoEntity getEntity() {
        return infoEntity;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_head;
        RadioButton check;
    }
    
}
