/*
 * A settings screen hosted by MainActivity, whose sliding menu it opens and whose touch mode it
 * sets. onCreateView configures the Umeng update agent so that a manual version check reports back
 * through a listener, then builds the views, routing every click to one listener that opens other
 * activities or runs actions. Exiting is a two-step flow: a confirm popup first, then server calls
 * to go off-duty and clear the token, clearing of local caches and stored records, unregistering
 * push, and finally a full-screen exit notice. loadData receives the results of those server calls
 * by request code, and onResume recolours the top bar from the stored skin choice.
 */
package cn.norbedor.tuotu.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.DataCleanManager;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 个人中心fragment(设置)
 *
 */
public class MyCenterFragment extends BaseFragment {

	private View parentView;
	private RelativeLayout mall;
	private ImageView leftMenu;
	private RelativeLayout rl_system_msg;
	private RelativeLayout rl_remind_setting;
	private RelativeLayout rl_idea_callback;
	private RelativeLayout rl_contact_service;
	private RelativeLayout rl_about;
	private RelativeLayout rl_top_praise;
	private TextView tv_verson_num;
	private TextView tv_version_status;
	private RelativeLayout top;
	private RelativeLayout rl_checked_version;
	private RelativeLayout rl_exit;
	private TextView cancelTxt;
	private TextView exitTxt;

	SlidingMenu slidingMenu;
	User user;
	MailInfoEntity mail;
	LayoutInflater mInflater;
	PopupWindow tipPopu;
	PopupWindow popupWindow;
	View popvView;

	/**
	 * Auto-popup is off, so the listener below decides what to show when the check started by the
	 * version row returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 检测版本更新
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// The dialog is given the application context rather than the activity.
					UmengUpdateAgent.showUpdateDialog(getActivity()
							.getApplicationContext(), updateInfo);
					break;
				case 1: // has no update
					tv_version_status.setText("当前已经是最新版本");
					break;
				case 3: // time out
					showToast("连接超时，稍后请重试");
					break;

				default:
					break;
				}
			}
		});
		setUpViews();
		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		// The host must be MainActivity; any other host makes this cast throw ClassCastException.
		MainActivity parentActivity = (MainActivity) getActivity();
		Constanst.page = "more";
		mail = new MailInfoEntity();
		// This overwrites the object created above and may be null, which is why the exit path
		// checks mail for null.
		mail = DataCenter.getInstance().getMailInfo(getActivity());
		user = DataCenter.getInstance().getUserInfo(getActivity());

		// Inflating with a null parent drops the root element's layout_* attributes.
		parentView = mInflater.inflate(R.layout.fragment_my_center, null);

		slidingMenu = parentActivity.getSlidingMenu();

		slidingMenu.setTouchModeAbove(1);// 设置滑动范围

		mall = (RelativeLayout) parentView.findViewById(R.id.rl_top_mall);
		mall.setOnClickListener(new click());
		
		leftMenu = (ImageView) parentView.findViewById(R.id.title_bar_left_menu);

		rl_system_msg = (RelativeLayout) parentView
				.findViewById(R.id.rl_system_msg);
		rl_remind_setting = (RelativeLayout) parentView
				.findViewById(R.id.rl_remind_setting);
		rl_idea_callback = (RelativeLayout) parentView
				.findViewById(R.id.rl_idea_callback);
		rl_contact_service = (RelativeLayout) parentView
				.findViewById(R.id.rl_contact_service);
		rl_about = (RelativeLayout) parentView.findViewById(R.id.rl_about);

		rl_top_praise = (RelativeLayout) parentView
				.findViewById(R.id.rl_top_praise);

		top = (RelativeLayout) parentView.findViewById(R.id.top);

		// The exit popup content is inflated once here and reused by each showPop call, so its two
		// buttons only need listeners wired once.
		popvView = mInflater.inflate(R.layout.pop_exit, null);

		rl_checked_version = (RelativeLayout) parentView
				.findViewById(R.id.rl_checked_version);

		rl_exit = (RelativeLayout) parentView.findViewById(R.id.rl_exit);

		exitTxt = (TextView) popvView.findViewById(R.id.exit_txt);
		cancelTxt = (TextView) popvView.findViewById(R.id.cancel_txt);

		tv_verson_num = (TextView) parentView.findViewById(R.id.tv_verson_num);
		tv_version_status = (TextView) parentView
				.findViewById(R.id.tv_version_status);
		// The status text stays blank until the update listener reports that no newer version
		// exists.
		tv_version_status.setText("");
		tv_verson_num.setText(getVersionName());

		leftMenu.setOnClickListener(new click());
		rl_system_msg.setOnClickListener(new click());
		rl_remind_setting.setOnClickListener(new click());
		rl_idea_callback.setOnClickListener(new click());
		rl_contact_service.setOnClickListener(new click());
		rl_about.setOnClickListener(new click());
		rl_top_praise.setOnClickListener(new click());

		exitTxt.setOnClickListener(new click());
		cancelTxt.setOnClickListener(new click());
		rl_checked_version.setOnClickListener(new click());
		rl_exit.setOnClickListener(new click());

		new Handler().postDelayed(new Runnable() {
			public void run() {

			}
		}, 360);
	}

	/**
	 * The bitmap cache, external cache folder and stored data are cleared on a daemon thread, so
	 * the exit click does not block the UI thread.
	 */
	private void cleanCache() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getApp().getBitmapManager(getActivity()).clearCache();
				// 删除文件夹
				DataCleanManager.cleanExternalCache(getActivity());
				// 删除sp
				DataCenter.getInstance().cleanCache(getActivity());
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case CLEAR_TOKEN:
			System.out.println("这个是退出登录的清除token》》》：" + response.getMsg());
			break;
		case WORKING:
			System.out.println("这个是退出登录的 上班、下班：" + response.getMsg());
			break;
		default:
			break;
		}
	}

	public static final int CLEAR_TOKEN = 1;
	public static final int WORKING = 12;

	/**
	 * Shows a full-screen, non-dismissable notice whose only button returns to MainActivity and
	 * closes the notice.
	 */
	private void showExit() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.exit_warning_dialog, null);
		Button bt_yes = (Button) view.findViewById(R.id.bt_yes);
		bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回主界面
				IntentUtil.go2Activity(getActivity(), MainActivity.class, null);
				tipPopu.dismiss();
			}
		});
		tipPopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		// PopupWindow needs a background to react to back presses and outside touches on older
		// Android versions.
		tipPopu.setBackgroundDrawable(new BitmapDrawable());
		tipPopu.setOutsideTouchable(false);
		tipPopu.setFocusable(true);
		tipPopu.showAtLocation(top, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * Returns the installed versionName, or an empty string when the package lookup fails.
	 */
	private String getVersionName() {
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(getActivity().getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	//变换顶部背景采用的系统选择
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// Only the values "1", "2" and "0" change the colour; an empty or unknown value leaves the
		// current background.
		String type = Storage.get(getActivity(), "skin");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				top.setBackgroundColor(getActivity().getResources().getColor(
						android.R.color.holo_orange_light));
			} else if (type.equals("2")) {
				top.setBackgroundColor(getActivity().getResources().getColor(
						android.R.color.holo_blue_dark));
			} else if (type.equals("0")) {
				top.setBackgroundColor(getActivity().getResources().getColor(
						R.color.menu_color));
			}
		}

	}

	/**
	 * 展示popwindow
	 * 
	 */
	public void showPop() {
		// Each call creates a new window around the same content view, and a touch outside it
		// dismisses it.
		popupWindow = new PopupWindow(popvView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(top, Gravity.FILL, 0, 0);
	}

	class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				slidingMenu.showMenu();
				break;
			case R.id.rl_remind_setting:
				IntentUtil.go2Activity(getActivity(),
						MailRemindSettingActivity.class, null);
				break;
			case R.id.rl_system_msg:
				IntentUtil.go2Activity(getActivity(), MsgManageFragment.class,
						null);
				break;
			case R.id.rl_idea_callback:
				IntentUtil.go2Activity(getActivity(), FeedBackActivity.class,
						null);
				break;
			case R.id.rl_contact_service:
				IntentUtil.go2Activity(getActivity(),
						ContactServiceActivity.class, null);
				break;
			case R.id.rl_top_mall:
				IntentUtil.go2Activity(getActivity(),
						OfficialMallActivity.class, null);
				break;
			case R.id.rl_top_praise:
				showToast("敬请期待");
				break;
			case R.id.rl_about:
				IntentUtil.go2Activity(getActivity(), AboutActivity.class, null);
				break;
			case R.id.rl_checked_version:
				UmengUpdateAgent.forceUpdate(getActivity());
				break;
			case R.id.rl_exit:
				showPop();
				break;

			case R.id.exit_txt:
				Api.EXIT = 1;
				if (mail != null) {
					// The working request is sent only when the mail pass flag equals "1". The
					// user's token is cleared only when mail is non-null, because that check is
					// nested inside the mail check.
					if (mail.getIs_mail_passed() != null) {
						if (mail.getIs_mail_passed().equals("1")) {
							Api.create().working(
									MyCenterFragment.this,
									mail.getId(),
									mail.getUnique_key(),
									"2",
									Storage.get(getActivity(), "maillon"),
									Storage.get(getActivity(), "maillat"),
									WORKING);
						}
					}
					if (user != null) {
						Api.create().clearToken(MyCenterFragment.this,
								user.getId(), user.getUnique_key(), CLEAR_TOKEN);
					}
				}
				// Local cleanup runs right after the requests are issued, without waiting for
				// their results. The ids sent were read before the stored records are deleted
				// below.
				cleanCache();
				XGPushManager.unregisterPush(getActivity());
				DataCenter.getInstance().deleteUserInfo(getActivity());
				DataCenter.getInstance().deleteShopperInfo(getActivity());
				DataCenter.getInstance().deleteMailInfo(getActivity());
				// Overwrites each of these stored keys with an empty string.
				Storage.save(getActivity(), "isAuthen", "");
				Storage.save(getActivity(), "shop_person_info", "");
				Storage.save(getActivity(), "shop_info", "");
				Storage.save(getActivity(), "mailAuthen", "");
				Storage.save(getActivity(), "mail_info", "");
				Storage.save(getActivity(), "mail_idcard", "");
				Storage.save(getActivity(), "goods_address", "");
				Storage.save(getActivity(), "licence_ok", "");
				Storage.save(getActivity(), "address_ok", "");
				// The notice is posted 300 ms later, while the confirm popup is dismissed at once
				// below, so the popup is gone before the notice appears.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						showExit();
					}
				}, 300);
				popupWindow.dismiss();
				break;
			case R.id.cancel_txt:
				popupWindow.dismiss();
				break;
			default:
				break;
			}

		}
	}

}
