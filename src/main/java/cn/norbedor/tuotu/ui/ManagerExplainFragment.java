/*
 * A fragment hosted in MainActivity that shows two tabs, recommend and hot, over a two-page
 * ViewPager, and switches the host's SlidingMenu between full-screen and no touch mode.
 * onCreateView inflates the layout and calls initView. initView takes the sliding menu from the
 * parent activity and then runs setChangelView, which binds the tab labels before it builds the
 * pages. That order matters because selectTab, called from the page listener, reads those labels.
 * Tab clicks and swipes both end in the pager, and onPageSelected keeps the tab colours, enabled
 * states and menu touch mode in step.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.adapter.NewsFragmentPagerAdapter;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.utils.BaseTools;
import cn.norbedor.tuotu.utils.IntentUtil;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class ManagerExplainFragment extends BaseFragment {
    TextView recommend_txt, hot_txt;

    LinearLayout mRadioGroup_content;

    private ImageView leftMenu, rightIm;
    private TextView training;
    private SlidingMenu slidingMenu;

    private ViewPager mViewPager;
    View parentView;
    RelativeLayout rl_column;
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentManager manager;
    public ImageView shade_left;
    public ImageView shade_right;
    public static final int USER_CENTER = 5;
    public static final int CASH_APPLY = 4;
    public static final int CATEGORY = 2;
    public static final int IS_MOBILE = 6;
    private User user;
    Intent mIntent;
    private int pagePos;
    boolean isMoble = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.manager_explain_fragment, null);
        mScreenWidth = BaseTools.getWindowsWidth(getActivity());
        // A quarter of the screen width, for example 720 / 4 = 180 pixels.
        mItemWidth = mScreenWidth / 4;
        System.out.println("HHHHHHHHHHHHHHHHHHHHHHHH:msg fragment");
        initView();
        return parentView;

    }

    /**
     * 初始化布局View
     */
    private void initView() {
        user = DataCenter.getInstance().getUserInfo(getActivity());

        mRadioGroup_content = (LinearLayout) parentView
                .findViewById(R.id.mRadioGroup_content);
        mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
        rl_column = (RelativeLayout) parentView.findViewById(R.id.rl_column);
        // Records in the shared static field that the explain screen is the current page.
        Constanst.page = "explain";
        // The host must be MainActivity. Any other host makes this cast throw ClassCastException.
        MainActivity parentActivity = (MainActivity) getActivity();
        slidingMenu = parentActivity.getSlidingMenu();
        // Lets the menu open from a swipe anywhere on the screen while the first page is shown.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        mViewPager = (ViewPager) parentView.findViewById(R.id.mViewPager);
        // With only two pages, a limit of 2 keeps both page fragments alive the whole time.
        mViewPager.setOffscreenPageLimit(2);
        leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);
        rightIm = (ImageView) parentView.findViewById(R.id.home_right_im);
        training = (TextView) parentView.findViewById(R.id.training);
        training.setOnClickListener(new onclick());
        leftMenu.setOnClickListener(new onclick());
        setChangelView();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
    }

    private void setChangelView() {
        initTabColumn();

        initFragment();
    }

    // 找到控键
    private void initTabColumn() {
        // recommend_txt and hot_txt must be bound here before initFragment attaches the page
        // listener, because selectTab uses both.
        recommend_txt = (TextView) parentView.findViewById(R.id.recommend_txt);
        hot_txt = (TextView) parentView.findViewById(R.id.hot_txt);
        recommend_txt.setOnClickListener(new onclick());
        hot_txt.setOnClickListener(new onclick());
    }

    /**
     * Index 0 selects the recommend tab. Any other index is treated as the hot tab, which changes
     * the background and swaps the text colours and enabled states.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        if (columnSelectIndex == 0) {
            mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
            recommend_txt.setTextColor(getResources().getColor(R.color.menu_color));
            hot_txt.setTextColor(getResources().getColor(R.color.white));
            recommend_txt.setEnabled(false);
            hot_txt.setEnabled(true);
        } else {
            mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
            recommend_txt.setTextColor(getResources().getColor(R.color.white));
            hot_txt.setTextColor(getResources().getColor(R.color.menu_color));
            recommend_txt.setEnabled(true);
            hot_txt.setEnabled(false);
        }

    }

    private void initFragment() {
        MailExplainFragment newfragment = new MailExplainFragment();
        MerchantExplainFragment twoFragment = new MerchantExplainFragment();

        // The list is a field and lives longer than the view. Clearing it stops a second
        // onCreateView from appending a duplicate pair, which would otherwise grow the list to
        // four entries.
        fragments.clear();
        fragments.add(newfragment);
        fragments.add(twoFragment);
        System.out.println("fragments ::IIIIIIIIIIIIIIIIII");
        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager and not by the activity's manager.
        manager = getChildFragmentManager();

        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(manager, fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(0);
    }


    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
            pagePos = position;
            // On page 1 the sliding menu stops taking touches, so a horizontal swipe goes to the
            // pager instead of opening the menu. Returning to page 0 restores full-screen menu
            // swipes.
            if (position == 1) {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * A single click handler shared by the menu button, both tab labels and the training label,
     * each of which gets its own instance. It dispatches on the view id.
     */
    class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_left_menu:
                    slidingMenu.showMenu();
                    break;
                case R.id.hot_txt:
                    // Sets the background and enabled states straight away. If the page actually
                    // changes, onPageSelected later repeats them and also updates the text
                    // colours.
                    mViewPager.setCurrentItem(1);
                    mRadioGroup_content.setBackgroundResource(R.drawable.hot_bg);
                    recommend_txt.setEnabled(true);
                    hot_txt.setEnabled(false);
                    break;
                case R.id.recommend_txt:
                    mViewPager.setCurrentItem(0);
                    mRadioGroup_content.setBackgroundResource(R.drawable.recommend_bg);
                    recommend_txt.setEnabled(false);
                    hot_txt.setEnabled(true);
                    break;
                case R.id.training:
                    // Reads the user again at click time instead of using the field, so a login
                    // made after this view was built is seen. A null result sends the user to
                    // LoginActivity, and any stored user goes to TrainingActivity.
                    User user = DataCenter.getInstance().getUserInfo(getActivity());
                    if (user == null) {
                        IntentUtil.go2Activity(getActivity(), LoginActivity.class, null);
                    } else {
                        IntentUtil.go2Activity(getActivity(), TrainingActivity.class, null);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
