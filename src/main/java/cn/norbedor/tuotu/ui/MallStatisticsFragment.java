/*
 * An activity that shows today's and total order counts and a three-page ViewPager with a row of
 * tab labels. onCreate measures the screen and calls initView. initView looks up the stored user,
 * binds the views, fills the counts from the serialized "incomeEntity" extra, then builds the
 * pages through setChangelView and initFragment. The pager listener, the tab clicks and selectTab
 * share one convention: page index 0, 1 or 2 matches the finished, unpublished and quit tabs. The
 * disabled tab marks the selected one.
 */
package cn.norbedor.tuotu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.IncomeEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.utils.BaseTools;
import cn.norbedor.tuotu.utils.IntentUtil;

import java.util.ArrayList;

public class MallStatisticsFragment extends FragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView title_bar_left_menu;
    private TextView tv_claim;
    private TextView finnshed_order_tv;
    private TextView unpublished_order_tv;
    private TextView quit_order_tv;
    private TextView today_order_count;
    private TextView all_order_count;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private IncomeEntity incomeEntity;
    private int pagePos;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    public static final int MY_INCOME = 2;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall_statistics);
        mScreenWidth = BaseTools.getWindowsWidth(MallStatisticsFragment.this);
        // A quarter of the screen width, for example 1080 / 4 = 270 pixels.
        mItemWidth = mScreenWidth / 4;
        initView();

    }

    protected void initView() {
        user = new User();
        user = DataCenter.getInstance().getUserInfo(MallStatisticsFragment.this);
        title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
        today_order_count = (TextView) findViewById(R.id.today_order_count);
        all_order_count = (TextView) findViewById(R.id.all_order_count);
        finnshed_order_tv = (TextView) findViewById(R.id.finnshed_order_tv);
        // Starts with the first tab disabled, which is the same state selectTab(0) produces, so
        // tab 0 shows as selected before any page event arrives.
        finnshed_order_tv.setEnabled(false);
        unpublished_order_tv = (TextView) findViewById(R.id.unpublished_order_tv);
        quit_order_tv = (TextView) findViewById(R.id.quit_order_tv);
        tv_claim = (TextView) findViewById(R.id.tv_claim);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive. With three pages, the middle page
        // keeps both neighbours.
        viewPager.setOffscreenPageLimit(1);
        title_bar_left_menu.setOnClickListener(this);
        finnshed_order_tv.setOnClickListener(this);
        unpublished_order_tv.setOnClickListener(this);
        quit_order_tv.setOnClickListener(this);
        tv_claim.setOnClickListener(this);
        incomeEntity = new IncomeEntity();
        // The caller may not supply this extra. The result is then null, and both counts fall back
        // to "0" below.
        incomeEntity = (IncomeEntity) getIntent().getSerializableExtra("incomeEntity");

        if (incomeEntity == null) {

            today_order_count.setText("0");
            all_order_count.setText("0");

        } else {
            // An empty string from the entity is shown as "0" rather than as a blank label. Each
            // count is checked on its own.
            if (incomeEntity.getDaily_publish_bill().equals("")) {
                today_order_count.setText("0");
            } else {
                today_order_count.setText(incomeEntity.getDaily_publish_bill());
            }
            if (incomeEntity.getTotal_publish_bill().equals("")) {
                all_order_count.setText("0");
            } else {
                all_order_count.setText(incomeEntity.getTotal_publish_bill());
            }
        }
        setChangelView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 400);

    }

    private void setChangelView() {
        initFragment();
    }

    private void getData() {

    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        MailFinishedFragment mailFinishedFragment = new MailFinishedFragment();
        MailUnpublishedFragment mailUnpublishedFragment = new MailUnpublishedFragment();
        MailQuitFragment mailQuitFragment = new MailQuitFragment();


        // The order of these adds fixes the page indexes that onClick and selectTab rely on: 0 is
        // finished, 1 is unpublished and 2 is quit.
        fragments.add(mailFinishedFragment);
        fragments.add(mailUnpublishedFragment);
        fragments.add(mailQuitFragment);

        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapetr);
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
        // 设置成默认选中 第一个
    }

    private int columnSelectIndex = 0;

    /**
     * Disables only the tab for the given index and enables the other two. An index outside 0 to 2
     * matches no branch and leaves every tab as it was.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        if (columnSelectIndex == 0) {
            finnshed_order_tv.setEnabled(false);
            unpublished_order_tv.setEnabled(true);
            quit_order_tv.setEnabled(true);
        } else if (columnSelectIndex == 1) {
            finnshed_order_tv.setEnabled(true);
            unpublished_order_tv.setEnabled(false);
            quit_order_tv.setEnabled(true);

        } else if (columnSelectIndex == 2) {

            finnshed_order_tv.setEnabled(true);
            unpublished_order_tv.setEnabled(true);
            quit_order_tv.setEnabled(false);
        }

    }

    /**
     * Runs for swipes and also for the setCurrentItem calls in onClick. Because of that, the tab
     * states follow the page whichever way it changed.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            selectTab(position);
            // Records the last selected page index.
            pagePos = position;

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.finnshed_order_tv:
                // Only moves the pager. The tab enabled states are updated afterwards by
                // pageListener through selectTab.
                viewPager.setCurrentItem(0);
                break;
            case R.id.unpublished_order_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.quit_order_tv:
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_claim:
                // Opens the claim screen with no extras.
                IntentUtil.go2Activity(MallStatisticsFragment.this, ClaimManageFragment.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one from the title bar button, so leaving always
        // plays the push_left animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


}
