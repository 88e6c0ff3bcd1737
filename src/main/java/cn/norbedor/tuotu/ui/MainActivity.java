/*
 * Hosts the main screen of a sliding-menu app: a content fragment, a left menu, an on/off-work
 * switch, and a login-aware header that shows the masked phone number, the user number and income
 * totals. onCreate builds the menu and views, registers for push, and fires Api requests; every
 * reply comes back through loadData, keyed by the request codes declared below. A token reply
 * re-runs getData, a mail-info reply triggers the is-working query, and that result sets the
 * switch. A self-restarting 60-second CountDownTimer re-registers AMap location updates, and each
 * successful fix posts the position using the cached mail entity.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.net.HttpManager;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.IncomeEntity;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.IncomeEntityResponse;
import cn.norbedor.tuotu.response.IsWorkingResponse;
import cn.norbedor.tuotu.response.MailInfoResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.ShopperResponse;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.response.UpdateTimeResponse;
import cn.norbedor.tuotu.service.MSService;
import cn.norbedor.tuotu.utils.ActivityManager;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.MySlipSwitch;
import cn.norbedor.tuotu.view.RoundImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主界面
 */

public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener,AMapLocationListener{
	private final String SPLASH_URL = "SPLASHURL";//启动页广告
	private MySlipSwitch start_work;//上下班切换按钮
	private TextView userNameTxt;
	private RoundImageView headImg;
	private TextView sumScoreTxt;

	PopupWindow tipPopu;
	PopupWindow shopPopu;
	/** Fragment当前状态 */
	private Fragment mContent;
	/** SlidingMenu */
	SlidingMenu sm;
	private RelativeLayout loginLayout;
	private RelativeLayout unLoginLayout;
	/** 头部线性接卸控件帧布局 **/
	private FrameLayout headerFrameLayout;
	private String access_token;
	/**
	 * Longitude and latitude as strings from the latest successful AMap fix (null until then),
	 * plus the last work state the switch requested, "1" on or "2" off, which is also persisted
	 * under "mf".
	 */
	private String maillon, maillat, mf;
	Shopper shopper;
	MailInfoEntity mail;
	/**
	 * Set just before a working request so the WORKING reply can choose between the on-duty and
	 * off-duty toast.
	 */
	private int workingFlag;
	private Double geoLat;
	private Double geoLng;
	/**
	 * The current 60-second timer; TimeCount.onFinish replaces it with a fresh instance, so
	 * onDestroy cancels whichever one is running.
	 */
	private TimeCount time;
	private IncomeEntity incomeEntity;
	
	private LinearLayout ll_user;//处于用户登录
	private LinearLayout ll_menu_get_detail;
	private TextView textview;
	private TextView today_allscore_txt;
	private TextView sum_score_txt;
	private TextView today_score_txt;
	private LinearLayout llayout_history;
	private ImageView round_head_img;
	private TextView tv_phone;//用户电话号码
	private TextView tv_number;//用户编号
	private RelativeLayout login_head;
	private RelativeLayout nologin_head;
	private User user;
	
	
	/**
	 * Request codes passed to Api calls and received back as loadData's what argument; the codes
	 * in this class must stay distinct or replies would be handled by the wrong case.
	 */
	public static final int SHOPPER_INFO = 10;// 获取商家信息
	public static final int MAIL_INFO = 11;// 获取配送员信息
	public static final int WORKING = 12;// 上班、下班
	public static final int IS_WORKING = 13;// 查询是否上班
	public static final int UPDATE_LOCATION = 14;//更新位置
	public static final int MY_INCOME = 15;// 我的收益
	public static final int GET_UPDATE_TIME = 16;// 更新位置时间
	public static final int GET_TOKEN = 7;
	private static final int CHECK_USER_STATUS = 5;
	private static final int SIGN_IN = 4;// 请求签到
	protected static final int SUCCESS = 1;// 请求成功
	protected static final int FAILED = 2;// 返回错误
	protected static final int ERROR = 3;// 请求错误
	private static final int EXIST_USER = 22;// 用户是否存在

	private HttpManager http;
	private TextView menu_qiandao;//签到
	/**
	 * Location update interval in seconds, taken from the GET_UPDATE_TIME reply or from the stored
	 * "updatetime" value; initMap multiplies it by 1000.
	 */
	private long refreshTime;
	/**
	 * This flag is static, so it outlives this activity instance. The EXIST_USER response sets it
	 * to false, and bingdingUser sets it back to true once a user is logged in again.
	 */
	private static boolean existUser = true;//用户是否存在 默认是存在
	/**
	 * Stays true until one GET_UPDATE_TIME reply carries data; after that getData reads the
	 * interval from Storage instead of asking the server again.
	 */
	private boolean refreshflag = true;//是否更新时间
	/**
	 * Not read or written anywhere in this class.
	 */
	boolean flagSing = false;
	private LocationManagerProxy mLocationManagerProxy;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The sliding menu and content views must exist before inti runs findViewById, so
		// initSlidingMenu comes first.
		super.onCreate(savedInstanceState);
		// 设置是否显示ActionBar
		setSlidingActionBarEnabled(true);
		// 初始化滑动菜单
		initSlidingMenu(savedInstanceState);
		
		//友盟检查更新
		UmengUpdateAgent.setDefault();
		// The later setUpdateAutoPopup(true) overrides this false, so the update dialog pops up
		// automatically.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.update(MainActivity.this);
		//初始化控件 绑定控件
		inti();
		// onResume runs after onCreate in the Android lifecycle, so bingdingUser and getData each
		// run twice on a fresh launch.
		bingdingUser();
		
		// 注册信鸽
		bangdingXG();
		getData();
		
	}

	
	/**
	 * 加载数据
	 */
	@SuppressWarnings("deprecation")
	private void bingdingUser() {
		// Re-reads the stored user on every call, so a login made in another activity shows up
		// when this screen resumes.
		user = DataCenter.getInstance().getUserInfo(MainActivity.this);
		if(user != null){//重新登录的用户
			existUser = true;
		}
		//判断用户是否存在
		if(existUser && user != null){//用户存在，并且已登录！
			ll_user.setVisibility(View.VISIBLE);
			ll_menu_get_detail.setVisibility(View.GONE);
			 
			String mobile = user.getUsername();    
	        StringBuilder sb = new StringBuilder();
	        // Masks the middle three digits and assumes the username is at least 11 characters,
	        // otherwise substring throws; for example "13812345678" becomes "138" + "***" +
	        // "45678" = "138***45678".
	        String temp = mobile.substring(3,6);
	        String start = mobile.substring(0,3);
	        String end = mobile.substring(6,11);
	        String startreplace = temp.replace(temp, "***");
	        String newtelephone=sb.append(start).append(startreplace).append(end).toString();
	        tv_phone.setText(newtelephone);
	        tv_number.setText("编号："+user.getId());
			login_head.setVisibility(View.VISIBLE);
			nologin_head.setVisibility(View.GONE);
	        // The avatar is loaded only when the cached user's is_mail_passed equals "1"; other
	        // logged-in users keep whatever image the view already shows.
	        if(user.getIs_mail_passed().equals("1")){	//配送员     
	            DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.head)
	            .showImageOnFail(R.drawable.head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	           ImageLoader.getInstance().displayImage("http://images.example/"+ user.getHead_portrait(),round_head_img, options); 
	        }
		}else{
			// Logged-out layout: the income figures are reset to "0" so values from an earlier
			// session are not left on screen.
			ll_user.setVisibility(View.GONE);
			ll_menu_get_detail.setVisibility(View.VISIBLE);
			
			sum_score_txt.setText("0");
			today_score_txt.setText("0");
			today_allscore_txt.setText("0");
			login_head.setVisibility(View.GONE);
			nologin_head.setVisibility(View.VISIBLE);
			
		}
		
		
		// The service is started on every bind; calling startService again on a running service
		// only redelivers the intent instead of creating a second instance.
		Intent intent = new Intent(MainActivity.this, MSService.class);
		startService(intent);
	}


	// 注册信鸽
	public void bangdingXG() {
		XGPushManager.registerPush(MainActivity.this,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						// token在设备卸载重装的时候有可能会变
						Storage.save(MainActivity.this, "xgtoken",
								data.toString());
						User user = new User();
						user = DataCenter.getInstance().getUserInfo(
								MainActivity.this);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("mmc", "---注册失败---" + msg);
					}
				});
	}

	
	/**
	 * 绑定控件
	 */
	public void inti() {
		 user = new User();
		 // When a user is stored, asks the server whether that user still exists; the EXIST_USER
		 // reply may delete the cached user and flip the static flag, but only for later calls of
		 // bingdingUser.
		 user = DataCenter.getInstance().getUserInfo(MainActivity.this);
		 // 判断用户是否存在
			if(user != null){	
				String mm_id = user.getId();
				Api.create().getMailInfo(MainActivity.this, mm_id,EXIST_USER);
			}
			
		// Empty entities so the null checks in the switch listener and onClick pass before real
		// data arrives; until MAIL_INFO replaces mail, its is_mail_passed is null and turning the
		// switch on snaps it back off.
		shopper = new Shopper();
		mail = new MailInfoEntity();
		incomeEntity = new IncomeEntity();
		
		//获取屏幕
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		@SuppressWarnings("unused")
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// Loads the saved API token, which GET_TOKEN replies also write back under the same key.
		access_token = Storage.get(getApplicationContext(), "token");
		
		start_work = (MySlipSwitch) findViewById(R.id.start_work);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_number = (TextView) findViewById(R.id.tv_number);
		login_head = (RelativeLayout) findViewById(R.id.login_head);
		nologin_head = (RelativeLayout) findViewById(R.id.nologin_head);
		
		round_head_img = (ImageView)findViewById(R.id.round_head_img);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		ll_menu_get_detail = (LinearLayout) findViewById(R.id.ll_menu_get_detail);
		sum_score_txt = (TextView) findViewById(R.id.sum_score_txt);
		today_score_txt = (TextView) findViewById(R.id.today_score_txt);
		today_allscore_txt = (TextView) findViewById(R.id.today_allscore_txt);
		if(existUser && user != null){		
		 
	        String mobile = user.getUsername();    
	        StringBuilder sb = new StringBuilder();
	        String temp = mobile.substring(3,6);
	        String start = mobile.substring(0,3);
	        String end = mobile.substring(6,11);
	        String startreplace = temp.replace(temp, "***");
	        String newtelephone=sb.append(start).append(startreplace).append(end).toString();
	        tv_phone.setText(newtelephone);
	        tv_number.setText("编号："+user.getId());
			login_head.setVisibility(View.VISIBLE);
			nologin_head.setVisibility(View.GONE);
			
	        if(user.getIs_mail_passed().equals("1")){	//配送员     
	            DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.head)
	            .showImageOnFail(R.drawable.head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	            Log.d("mmc", "---head-"+user.getHead_portrait());
	           ImageLoader.getInstance().displayImage("http://images.example/" + user.getHead_portrait(),round_head_img, options); 
	        }
			
		}else{			
			login_head.setVisibility(View.GONE);
			nologin_head.setVisibility(View.VISIBLE);
		}

		// The switch always starts in the off state; the IS_WORKING reply later moves it to on if
		// the server says the mailman is already on duty.
		start_work.setSwitchState(false);
		start_work.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b, R.drawable.work_off);
		if (Storage.get(MainActivity.this, "mf").equals("2")) {// 代表下班
			start_work.updateSwitchState(false);
			start_work.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b, R.drawable.work_off);
		}

		start_work.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				// Turning on needs a logged-in user and a mail entity whose is_mail_passed is
				// known; "0" opens the certification popup, any other value sends working "1", and
				// a null value or a missing user puts the switch back to off.
				if (isSwitchOn) {
					start_work.setImageResource(R.drawable.icon_start_work_f,R.drawable.icon_start_work_f, R.drawable.work_on);
					if(user != null){
						if(mail != null && mail.getIs_mail_passed() != null){//如果未认证，先去认证
							if (mail.getIs_mail_passed().equals("0")) {
								showAuthenPop();// 弹出去认证的框
								start_work.updateSwitchState(false);// 开关将返回到下班状态
								start_work.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b,R.drawable.work_off);

							} else if (mail != null) {
								// maillon and maillat are still null if no location fix has
								// arrived yet, and they are sent as they are.
								Api.create().working(MainActivity.this,mail.getId(), mail.getUnique_key(), "1",maillon, maillat, WORKING);
								workingFlag = 1;// 是上班
								mf = "1";// 是上班
								Storage.save(MainActivity.this, "mf", mf); 
								// 保存工作状态
								Storage.save(getApplicationContext(), "working",  "1");// 1正在上班 0 代表不在上班
							}
						 }else{
							start_work.updateSwitchState(false);// 开关将返回到下班状态
							start_work.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b,R.drawable.work_off);
						 }
					}else{//没有登录的情况下
						start_work.updateSwitchState(false);// 开关将返回到下班状态
						start_work.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b, R.drawable.work_off);
						Bundle b = new Bundle();
						b.putString("main", "main");
						IntentUtil.go2Activity(MainActivity.this,LoginActivity.class, b);
					}
					
				} else {
					start_work.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b, R.drawable.work_off);
					// Turning off sends working "2" whenever mail is non-null, without the login
					// or certification checks used for turning on.
					if (mail != null) {
						Api.create().working(MainActivity.this, mail.getId(),mail.getUnique_key(), "2", maillon, maillat, WORKING);
						workingFlag = 2;// 是下班
						mf = "2";// 1是上班，2是下班
						Storage.save(MainActivity.this, "mf", mf);  
						// 保存工作状态
						Storage.save(getApplicationContext(), "working",  "0");// 1正在上班 0 代表不在上班
					}
				}
			}

		});
		   
	    /* 定时上传位置信息 */
		 time = new TimeCount(60 * 1000, 1000);
		 time.start();
	}

	// 初始化滑动菜单
	private void initSlidingMenu(Bundle savedInstanceState) {
		// mContent is assigned here and in switchContent but is not read anywhere in this class.
		mContent = new HomeFragment();
		// 设置主界面布局
		setContentView(R.layout.layout_main);
		// 加载首页Fragment
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, new HomeFragment())
				.commit();
		// 设置左侧滑动菜单
		setBehindContentView(R.layout.menu_frame);
		// The menu fragment goes into the behind view set just above, so setBehindContentView must
		// come before this transaction.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new MenuFragment()).commit();
		// customize the SlidingMenu   自定义SlidMenu
		sm = getSlidingMenu();
		// Menu width comes from the dimen resource; a full-screen touch mode lets a swipe anywhere
		// on the content open the menu.
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 禁用滑动渐变
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setBackgroundImage(R.drawable.menu_background);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 切换Fragment
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		// Each call commits a new replace without adding it to the back stack, so Back does not
		// return to the previous fragment; it reaches onKeyDown instead.
		mContent = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		getSlidingMenu().showContent();
	}

	@Override
	protected void onResume() {
		// 始终保持竖屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			// Requested before super.onResume so the screen is forced to portrait each time it
			// becomes visible.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		// Runs the login binding and data requests again on each resume so changes made in other
		// activities, such as logging in or passing certification, are picked up.
		bingdingUser();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 捆绑控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_frame_layout://登录注册
			// The header opens login only when no user is cached; a logged-in user's tap does
			// nothing.
			if(user == null){
				Bundle b = new Bundle();
				b.putString("main", "main");
				IntentUtil.go2login(this, LoginActivity.class, b);
			} 
			
			break;
		case R.id.ll_home://首页
			// When Constanst.page already names the page shown, the menu is only closed instead of
			// replacing the fragment with a new instance.
			if(Constanst.page.equals("home")){
				sm.showContent();
			}else{
				switchContent(new HomeFragment());
			}
			break;
		case R.id.shopper_layout://商家
			
				// The merchant page needs both a user and a mail entity; only is_shop_passed equal
				// to "1" opens it, while null or any other value shows the shop certification
				// popup.
				if(mail != null && user != null){
					if(mail.getIs_shop_passed() != null){
						if(mail.getIs_shop_passed().equals("1")){//是商家	
							switchContent(new ShoperFragment());
						}else{
							showShopAuthenPop();
						}
					}else{
						showShopAuthenPop();//弹出去认证的遮罩
					}
				}else{
					Bundle b = new Bundle();
					b.putString("main", "main");
					IntentUtil.go2Activity(MainActivity.this, LoginActivity.class, b);
				}
			
			break;
		case R.id.summery_layout://汇总
			
			// Reloads mail from DataCenter, which may return null, and in that case this branch
			// sends the user to login even when user is set.
			mail =	DataCenter.getInstance().getMailInfo(this);
				if(user != null &&  mail != null){
					// When both flags are null nothing happens: no toast and no page change.
					if(mail.getIs_mail_passed() != null || mail.getIs_shop_passed() != null){
						if("1".equals(mail.getIs_mail_passed()) || "1".equals(mail.getIs_shop_passed())){//是配送员或商家
							if(Constanst.page.equals("statisti")){
								sm.showContent();
							}else{
								switchContent(new MyStatisticsFragment());
							}
						}else{//不是配送员或商家 
							Toast.makeText(getApplicationContext(), "您还不是商家或者配送员",Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					Bundle b = new Bundle();
					b.putString("main", "main");
					IntentUtil.go2login(MainActivity.this, LoginActivity.class, b);
				}
			break;	
		case R.id.invitation_layout:
			if(user != null){
				switchContent(new MyInvitationFragment());
			}else{//用户未登录
				Bundle b = new Bundle();
				b.putString("main", "main");
				IntentUtil.go2login(MainActivity.this, LoginActivity.class, b);
			}
			
			break;
		case R.id.put_in_guide_layout://放料
			switchContent(new ManagerExplainFragment());
			break;
		case R.id.ll_more://更多
			if(user != null){
				if(Constanst.page.equals("more")){
					sm.showContent();
				}else{
					switchContent(new MyCenterFragment());
				}
				
			}else{
				Bundle d = new Bundle();
				d.putString("main", "main");
				IntentUtil.go2login(MainActivity.this, LoginActivity.class, d);
			}
			
			break;

		}

	}
	
	/**
	 * 获取数据
	 */
	private void getData() {
		// 获得token失败
				if (Api.access_token.equals("")) {
					Api.create().getToken(MainActivity.this, GET_TOKEN);
				}
				if(refreshflag){
					Api.create().getUpdateTime(MainActivity.this, GET_UPDATE_TIME);
				}else{//从缓存取
					// Runs only after a GET_UPDATE_TIME reply set refreshflag to false, which also
					// stored "updatetime", so the stored value is there to parse.
					refreshTime = Integer.parseInt(Storage.get(MainActivity.this, "updatetime"));
				}
				
				if(user != null){//用户已存在情况下查询
					// Shop info, mail info and income are fetched only for a stored user; each
					// reply is handled in loadData under the matching request code.
					Api.create().getShopperInfo(MainActivity.this, user.getId(),user.getUnique_key(), SHOPPER_INFO);
					Api.create().getMailInfo(MainActivity.this, user.getId(),MAIL_INFO);
					Api.create().getMyIncome(MainActivity.this, user.getId(), user.getUnique_key(), MY_INCOME);
				}
	}

	/**
	 * 处理请求返回的数据
	 * 
	 * @param what
	 * @param baseResponse
	 */
	public void loadData(int what, Response baseResponse) {
		// A null response is ignored for every request code, so a failed request leaves the views
		// and cached entities unchanged.
		if (baseResponse != null) {
			switch (what) {
			case GET_TOKEN:
				TokenResponse tokenResponse = (TokenResponse) baseResponse;
				if(tokenResponse.getData() != null){
					// The token is written to Storage twice under "token" with the same value,
					// once through the application context and once through the activity.
					Storage.save(getApplicationContext(), "token",  tokenResponse.getData().getAccess_token());
		            access_token = tokenResponse.getData().getAccess_token();
		            Storage.save(MainActivity.this, "token", access_token);
		            // Setting the shared field makes getData skip the token request from then on; the
		            // requests getData sent without a token are sent again with it.
		            Api.access_token = tokenResponse.getData().getAccess_token();
		            getData();
				}else{
					System.out.println("解析出错了。。。。。。。。");
				}
            
				break;
			case SHOPPER_INFO:
				ShopperResponse shopResponse = (ShopperResponse) baseResponse;
				if (shopResponse.getData() != null) {
					System.out.println("*************获取商家信息成功*************");
					shopper = shopResponse.getData();
					// Deletes the previous cached shopper before saving, so DataCenter keeps only
					// the latest one.
					DataCenter.getInstance().deleteShopperInfo(this);
					DataCenter.getInstance().saveShopperInfo(this, shopper);

					System.out.println("Shopper id:" + shopper.getId()
							+ "uniqu:" + shopper.getShop_unique_key());
				}

				break;
			case MAIL_INFO:
					MailInfoResponse mailResponse = new MailInfoResponse();
					mailResponse = (MailInfoResponse) baseResponse;

					// A reply without data keeps the earlier mail entity, so the is-working query
					// is chained only after a successful fetch.
					if (mailResponse.getData() != null) {
						System.out.println("*************获取配送员信息成功*************");
						mail = mailResponse.getData();
						DataCenter.getInstance().deleteMailInfo(this);
						DataCenter.getInstance().saveMailInfo(this, mail);

						System.out.println("Mail id:" + mail.getId());
						// 查询是否上班

						Api.create().isWorking(MainActivity.this, mail.getId(),
								mail.getUnique_key(), IS_WORKING);
					} 
				break;
			case WORKING:
				System.out.println("上班、下班：" + baseResponse.getMsg());
				// Code 0 is checked only to decide whether to toast; on any other code the switch
				// and stored "mf" value keep the state the user picked.
				if (baseResponse.getCode() == 0) {
					if(workingFlag == 1){
						Toast.makeText(MainActivity.this, "上班成功", Toast.LENGTH_SHORT).show();	
					}else{
						Toast.makeText(MainActivity.this, "下班成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case IS_WORKING://查询是否上班
				IsWorkingResponse workResponse = new IsWorkingResponse();
				workResponse = (IsWorkingResponse) baseResponse;
				if (workResponse.getData() != null) {

					// Persists the server's is_sign_on value under "working", overwriting the
					// "1"/"0" that the switch listener saved.
					Storage.save(getApplicationContext(), "working",workResponse.getData().getIs_sign_on());

					System.out.println("是否上班：：" + workResponse.getData().getIs_sign_on()+ workResponse.getMsg());

					// "1" puts the switch on; any other value, including an empty one, puts it
					// off.
					if (workResponse.getData().getIs_sign_on().equals("1")) {// 已在上班状态
						start_work.updateSwitchState(true);
						start_work.setImageResource(
								R.drawable.icon_start_work_f,
								R.drawable.icon_start_work_f, R.drawable.work_on);
					} else {
						start_work.updateSwitchState(false);
						start_work.setImageResource(
								R.drawable.icon_start_work_b,
								R.drawable.icon_start_work_b, R.drawable.work_off);
					}
				} 
				break;
			case UPDATE_LOCATION:
				Log.d("mmc","一分钟了  *** 更新位置："+baseResponse.getMsg());
				if (baseResponse.getCode() == 10002) { // Token失效，重新获取Token
					Api.create().getToken(this, GET_TOKEN);

				}
				break;
			case MY_INCOME:
				// Each field is first shown through string concatenation, which turns null into
				// the text "null", and is then overwritten with "0" by the checks below; for
				// example a null daily_bill shows "0".
				IncomeEntityResponse response = (IncomeEntityResponse) baseResponse;
				System.out.println("MY_INCOME-----------------"+response.getMsg());
				if(response.getData() != null){
					incomeEntity = response.getData();
					today_allscore_txt.setText(incomeEntity.getTotal_income()+"");
					today_score_txt.setText(incomeEntity.getDaily_total()+"");
					sum_score_txt.setText(incomeEntity.getDaily_bill()+"");
					// Only total_income also treats an empty string as zero; an empty daily_total
					// or daily_bill stays blank.
					if(incomeEntity.getTotal_income() == null || incomeEntity.getTotal_income().equals("")){
						today_allscore_txt.setText("0");
					}
					if(incomeEntity.getDaily_total() == null){
						today_score_txt.setText("0");
					}
					if(incomeEntity.getDaily_bill() == null){
						sum_score_txt.setText("0");
					}
				}
				break;
			case GET_UPDATE_TIME:
				UpdateTimeResponse upResponse = new UpdateTimeResponse();
				upResponse = (UpdateTimeResponse) baseResponse;
				if(upResponse.getData() != null){
					// Long.parseLong throws on a non-numeric body. The log line below prints the
					// previous interval because refreshTime is assigned after it.
					long updateTime = Long.parseLong(upResponse.getData());
					System.out.println("这个是更新位置的时间===>>>"+refreshTime);
					refreshTime = updateTime;
					Storage.save(MainActivity.this, "updatetime", upResponse.getData());
					refreshflag = false;
				}
				// Checked even when data was present, so the token can be refreshed in the same
				// reply.
				if (baseResponse.getCode() == 10002) { // Token失效，重新获取Token
					Api.create().getToken(this, GET_TOKEN);
				}
				break;
			case EXIST_USER:
				// Code 1 means the user no longer exists. The cached user is deleted, and the
				// static flag keeps later screens on the logged-out layout until a user logs in again.
				if(baseResponse.getCode() == 1){
					Log.d("mmc", "---用户是否存在--"+baseResponse.getCode());
					existUser = false;
					DataCenter.getInstance().deleteUserInfo(this);
				}
				break;
			}
		}
	}

	/*
	 * 菜单跳转自己定义也是Fragment
	 */
	public void cancel() {
		// Called from outside this class to return to the home fragment, with the same effect as
		// choosing home in the menu.
		switchContent(new HomeFragment());
	}


	
	/**
	 * Time of the last Back press that showed the exit toast; 0 at start, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		// 点击返回按钮显示和隐藏的S侧边栏
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
			// Back first closes an open menu; otherwise two presses within 2000 ms exit, for
			// example presses at t and t+1500 exit, while t and t+2500 only show the toast again.
			if(sm.isMenuShowing()){
				sm.showContent();
				
			}else{
				if((System.currentTimeMillis() - mExitTime) > 2000){				    	        
						Toast.makeText(MainActivity.this ,"再按一次退出程序",Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
						}
					    else { 
				      // Pops every activity tracked by ActivityManager before finishing this one,
				      // so the whole app closes.
				      ActivityManager.getInstance().popAllActivity(); 
				       finish();
				}
			}
			// Back is always reported as handled, so the default Back action of the activity never
			// runs.
			flag = true;		
		
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so the exit animation applies to this activity's closing
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);// 出栈动画
	}

	@Override
	protected void onDestroy() {
		// Both the timer and the location listener hold this activity, so they are stopped before
		// it is destroyed.
		if (time != null) {
			time.cancel();
		}
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
		}
		super.onDestroy();
	}

	/**
	 * Builds a new full-screen popup on each call and stores it in tipPopu, which the button
	 * listeners read when clicked; it is assigned before showAtLocation, so the listeners see it.
	 */
	private void showAuthenPop() { // 认证
		View view = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.authen_warming_dialog, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.go2Activity(MainActivity.this,
						DistributeAuthentActivity.class, null);
				tipPopu.dismiss();
			}
		});
		tipPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		// A non-null background drawable together with setFocusable(true) lets the popup take
		// focus and handle Back itself.
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Same flow as showAuthenPop, but with the shop layout, the shopPopu field and the merchant
	 * certification activity.
	 */
	private void showShopAuthenPop() { // 认证
		View view = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.authen_warming_dialog2, null);
		Button bt_no = (Button) view.findViewById(R.id.bt_no);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopPopu.dismiss();
			}
		});
		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.go2Activity(MainActivity.this,
						MerchantAuthentActivity.class, null);
				shopPopu.dismiss();
			}
		});
		shopPopu = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		shopPopu.setBackgroundDrawable(new BitmapDrawable());
		shopPopu.setOutsideTouchable(false);
		shopPopu.setFocusable(true);
		shopPopu.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

	/* 初始化地图start */
	private void initMap() {
		// Called from each TimeCount finish: it removes this listener before asking again, so
		// repeated calls do not stack registrations.
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.removeUpdates(this);
		// Network-based location with the server-given interval in milliseconds and a 100 m
		// minimum distance; for example a refreshTime of 30 asks for 30000 ms, and before any
		// reply refreshTime is 0.
		mLocationManagerProxy.requestLocationData("lbs", refreshTime*1000, 100, this);
		System.out.println("refreshTime1==>>"+refreshTime);
		// Turns off GPS, so fixes come from network positioning only.
		mLocationManagerProxy.setGpsEnable(false);
	}

	/**
	 * The android.location callbacks below come with the AMap listener interface and are left
	 * empty; only the AMapLocation overload acts.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Assumes getAMapException is non-null whenever a location is delivered; error code 0
		// means the fix can be used.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
				geoLat = aMapLocation.getLatitude();
				geoLng = aMapLocation.getLongitude();
				// The coordinates and city are saved to Storage so other screens can read the last
				// position, and they are also kept in fields for working requests.
				maillon = geoLng.toString();
				maillat = geoLat.toString();
				String city=aMapLocation.getCity();
	            Storage.save(this, "bigArea", city);
				Storage.save(getApplicationContext(),  "maillon",  maillon);// 保存位置
				Storage.save(getApplicationContext(),  "maillat", maillat);// 保存位置
				System.out.println("************lat:" + geoLat + "lon:"
						+ geoLng+ "*************");
				System.out.println("refreshTime==>>"+refreshTime);
				// 调用更新位置的接口
				if (mail != null) {
					Api.create().updateLocation(this, mail.getId(),
							mail.getUnique_key(), maillon, maillat,	UPDATE_LOCATION);
				}
		} else {
				System.out.println("更新位置定位失败了。。。。。。");
		}
	}
	
	    /**
	     * Used only for its finish callback: onTick does nothing, and each finish schedules the
	     * next minute.
	     */
	    class TimeCount extends CountDownTimer {

	        public TimeCount(long millisInFuture, long countDownInterval) {

	            super(millisInFuture, countDownInterval);

	        }


	        @Override
	        public void onFinish() {
	        	initMap();
	        	// Replaces the outer time field so onDestroy cancels the newest timer rather than
	        	// the one that just finished.
	        	time = new TimeCount(60 * 1000, 1000);
				 time.start();
	        }

	        @Override
	        public void onTick(long millisUntilFinished) {
	            
	        }
	    }
}
