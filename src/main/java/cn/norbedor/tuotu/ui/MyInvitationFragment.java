/*
 * Shows the signed-in user's invitation screen: their own invite code, how many mailmen and shops
 * they have invited, and a field for binding someone else's invite code. setUpViews inflates the
 * layout, reads the cached user and token, gives every control the same click handler, and then
 * requests invite info through DataCenter after a short delay. Each reply comes back through
 * loadData, keyed by request code. A 10002 code on a bind or invite reply triggers a token
 * request, and the new token is written to Api.access_token. onResume recolours the top bar from
 * the stored "skin" value.
 */
package cn.norbedor.tuotu.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.Constanst;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.MyInvitationResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MyInvitationFragment extends BaseFragment {

	private View parentView;

	User user;

	LayoutInflater mInflater;

	private SlidingMenu slidingMenu;

	private EditText input_invite_code;

	private TextView tv_ok, copy_invite_code, my_invite_code, my_invite_num,
			my_invite_num2, invitation_desc;

	private ImageView leftMenu;

	private RelativeLayout rl_invite_mail, rl_invite_shop;

	private ClipboardManager clipboard;
	private String access_token;
	/**
	 * Request codes are passed to Api and DataCenter and matched again in the loadData switch, so
	 * the three values (1, 2, 7) must stay distinct.
	 */
	public final static int BE_INVITE = 0x01;
	public static final int MY_INVITATION = 0x02;
	public static final int GET_TOKEN = 0x07;
	private RelativeLayout top;

	LinearLayout center_top_bg_relayout;
	private ImageView refresh_iv;

	/**
	 * Starts false, so the first load passes false. After one tap on refresh_iv it stays true, and
	 * any later getData call made through this field passes true.
	 */
	Boolean refreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// parentView is assigned inside setUpViews, so that call must come before the return.
		setUpViews();

		return parentView;
	}

	private void setUpViews() {
		mInflater = LayoutInflater.from(getActivity());
		// The cast requires the hosting activity to be a MainActivity; any other host throws
		// ClassCastException here.
		MainActivity parentActivity = (MainActivity) getActivity();
		// Writes "invite" into the static Constanst.page, which is state shared with any other
		// code that reads it.
		Constanst.page = "invite";
		parentView = mInflater.inflate(R.layout.fragment_my_invitation, null);
		user = DataCenter.getInstance().getUserInfo(getActivity());
		access_token = Storage.get(getActivity(), "token");
		clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);
		slidingMenu = parentActivity.getSlidingMenu();
		// Full-screen touch mode lets a swipe anywhere on this screen open the sliding menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		leftMenu = (ImageView) parentView
				.findViewById(R.id.title_bar_left_menu);
		top = (RelativeLayout) parentView.findViewById(R.id.top);
		input_invite_code = (EditText) parentView
				.findViewById(R.id.input_invite_code);
		tv_ok = (TextView) parentView.findViewById(R.id.tv_ok);
		copy_invite_code = (TextView) parentView
				.findViewById(R.id.copy_invite_code);
		my_invite_code = (TextView) parentView
				.findViewById(R.id.my_invite_code);
		my_invite_num = (TextView) parentView.findViewById(R.id.my_invite_num);
		my_invite_num2 = (TextView) parentView
				.findViewById(R.id.my_invite_num2);
		rl_invite_mail = (RelativeLayout) parentView
				.findViewById(R.id.rl_invite_mail);
		rl_invite_shop = (RelativeLayout) parentView
				.findViewById(R.id.rl_invite_shop);
		invitation_desc = (TextView) parentView
				.findViewById(R.id.invitation_desc);
		refresh_iv = (ImageView) parentView.findViewById(R.id.refresh_iv);
		refresh_iv.setOnClickListener(new click());
		invitation_desc.setOnClickListener(new click());
		leftMenu.setOnClickListener(new click());
		tv_ok.setOnClickListener(new click());
		copy_invite_code.setOnClickListener(new click());
		rl_invite_mail.setOnClickListener(new click());
		rl_invite_shop.setOnClickListener(new click());
		// The handler belongs to the thread running onCreateView, so getData runs on that thread
		// 360 ms later, with refreshing still false.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				getData(refreshing);
			}
		}, 360);
	}

	/**
	 * One stateless listener dispatches on view id. The separate instances created in setUpViews
	 * therefore all behave the same.
	 */
	class click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				slidingMenu.showMenu();
				break;
			case R.id.tv_ok:
				if (null != user) {
					// Input that is empty or only whitespace counts as empty and shows a prompt
					// instead of sending the bind request.
					if (!TextUtils.isEmpty(input_invite_code.getText().toString().trim())) {
						Api.create().toBeInvite(MyInvitationFragment.this,
								input_invite_code.getText().toString(),
								user.getId(), user.getUnique_key(), BE_INVITE);
					} else {
						showToast("请输入邀请码");
					}
				} else {
					// Without a cached user, tapping OK opens the login screen rather than calling
					// the API.
					IntentUtil.go2login(getActivity(), LoginActivity.class,
							null);
				}
				break;
			case R.id.refresh_iv:
				refreshing = true;
				getData(refreshing);
				break;
			case R.id.copy_invite_code:
				// Copies whatever my_invite_code shows, which stays at its layout text until a
				// MY_INVITATION reply fills it.
				clipboard.setText(my_invite_code.getText().toString());
				showToast("邀请码复制成功！");
				break;
			case R.id.rl_invite_mail:
				// 邮递员 mailman
				IntentUtil.go2Activity(getActivity(),
						MailInvitationActivity.class, null);
				break;
			case R.id.rl_invite_shop:
				// 商家 shop
				IntentUtil.go2Activity(getActivity(),
						ShopInvitationActivity.class, null);
				break;
			case R.id.invitation_desc:
				IntentUtil.go2Activity(getActivity(),
						InvitationDescActivity.class, null);
				break;
			}
		}
	}

	/**
	 * Without a user, no dialog is shown and no request is made, so the screen keeps its layout
	 * defaults.
	 */
	private void getData(boolean refreshing) {
		if (null != user) {
			showLoadingDialog();
			DataCenter.getInstance().getInviteInfo(this, user.getId(),
					MY_INVITATION, refreshing);
		}
	}

	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case BE_INVITE:
			showToast(o.getMsg());
			// The server message is toasted first, and then a 10002 code starts a token request
			// reported under GET_TOKEN.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			dimissLoadingDialog();
			break;
		case MY_INVITATION:
			MyInvitationResponse inviteResponse = new MyInvitationResponse();
			inviteResponse = (MyInvitationResponse) o;
			if (inviteResponse.getData() != null) {
				// When is_invited is "1", the code is already bound: the field shows a bound
				// label, is disabled, and the OK button is hidden.
				if (inviteResponse.getData().getIs_invited()
						.equals("1")) {
					input_invite_code.setText("已绑定");
					tv_ok.setVisibility(View.GONE);
					input_invite_code.setEnabled(false);
				}
				my_invite_code.setText(inviteResponse.getData()
						.getInvitat_code());
				my_invite_num.setText(inviteResponse.getData()
						.getMailman_total());
				my_invite_num2.setText(inviteResponse.getData().getShop_total());
			}
			// The token check runs after the UI update, and the dialog is dismissed whether or not
			// data was present.
			if (o.getCode() == 10002) {
				Api.create().getToken(this, GET_TOKEN);
			}
			dimissLoadingDialog();
			break;
		case GET_TOKEN:
			// The new token goes into the static Api.access_token, shared by every caller of Api,
			// and the loading dialog is dismissed.
			TokenResponse tokenResponse = (TokenResponse) o;
			if (null != tokenResponse.getData()) {
				Api.access_token = tokenResponse.getData().getAccess_token();
				dimissLoadingDialog();
			} else {
				// With a null payload, only a message is printed to standard output, and the
				// dialog is not dismissed on this path.
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only "1", "2" and "0" change the bar colour; an empty or other value leaves it
		// unchanged. Running this on every resume applies a skin chosen elsewhere when the user
		// returns.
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
}
