/*
 * Shows three mail-notification switches for new orders, accepted orders and task orders. Each
 * switch's state is restored from the Storage keys "one", "two" and "three" when the screen opens.
 * Flipping a switch sends the matching setting to the server through Api.getMsgSetting and then
 * saves the new state locally. Each request carries a request code, and the reply comes back
 * through loadData, which branches on that code. Server calls and saving happen only when the mail
 * info from DataCenter is non-null; otherwise a flip changes only the pictures.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.MsgStatusEntity;
import cn.norbedor.tuotu.response.MsgStatusResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.MySlipSwitch;

public class MailRemindSettingActivity extends BaseActivity {
	/**
	 * Request codes passed to each Api call and handed back as `what` in loadData, so each reply
	 * is matched to the request that caused it.
	 */
	public static final int NEW_ORDER = 1; // 新订单通知
	public static final int ACCEPT_ORDER = 2; // 接单通知
	public static final int TASK_ORDER = 3; // 任务通知
	public static final int GET_STATUS = 4; // 获取状态通知

	private ImageView title_bar_left_menu;
	MailInfoEntity mail;
	MsgStatusEntity status;
	private MySlipSwitch toggle1, toggle2, toggle3;
	private String one, two, three;
	private String access_token;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_mail_remind_setting);
		init();
	}

	private void init() {
		toggle1 = (MySlipSwitch) findViewById(R.id.toggle1);
		toggle2 = (MySlipSwitch) findViewById(R.id.toggle2);
		toggle3 = (MySlipSwitch) findViewById(R.id.toggle3);
		// 设置开关状态
		toggle1.setSwitchState(true);
		toggle2.setSwitchState(true);
		toggle3.setSwitchState(true);
		// 设置图片
		toggle1.setImageResource(R.drawable.icon_start_work_f,
				R.drawable.icon_start_work_f, R.drawable.work_on);
		toggle2.setImageResource(R.drawable.icon_start_work_f,
				R.drawable.icon_start_work_f, R.drawable.work_on);
		toggle3.setImageResource(R.drawable.icon_start_work_f,
				R.drawable.icon_start_work_f, R.drawable.work_on);
		mail = new MailInfoEntity();
		// This replaces the empty entity created above with the stored mail info. If it is null,
		// every listener skips both the server call and the save.
		mail = DataCenter.getInstance().getMailInfo(this);
		status = new MsgStatusEntity();
		String oneState = Storage.get(this, "one");
		String twoState = Storage.get(this, "two");
		String threeState = Storage.get(this, "three");
		System.out.println(oneState + twoState + threeState + "****************************");
		// Only the exact value "2" turns a switch off, so "1" or any other stored value leaves it
		// on. The off images match the off branch of the listener.
		if (oneState.equals("2")) {
			toggle1.updateSwitchState(false);
			toggle1.setImageResource(R.drawable.icon_start_work_b,
					R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		if (twoState.equals("2")) {
			toggle2.updateSwitchState(false);
			toggle2.setImageResource(R.drawable.icon_start_work_b,
					R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		if (threeState.equals("2")) {
			toggle3.updateSwitchState(false);
			toggle3.setImageResource(R.drawable.icon_start_work_b,
					R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new Click());
		// The server and Storage use different codes for off. On is sent as "1" and stored as "1",
		// while off is sent as "0" but stored as "2", the value init checks. For example,
		// switching toggle1 off sends new_mailorder "0" and saves "one" = "2", so the switch
		// starts off the next time the screen opens.
		toggle1.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					toggle1.setImageResource(R.drawable.icon_start_work_f,
							R.drawable.icon_start_work_f, R.drawable.work_on);
					if (mail != null) {
						Api.create().getMsgSetting(
								MailRemindSettingActivity.this, mail.getId(),
								mail.getUnique_key(), "new_mailorder", "1", NEW_ORDER);
						one = "1";
						Storage.save(MailRemindSettingActivity.this, "one", one);
					}
				} else {
					toggle1.setImageResource(R.drawable.icon_start_work_b,
							R.drawable.icon_start_work_b, R.drawable.work_off);
					if (mail != null) {
						Api.create().getMsgSetting(
								MailRemindSettingActivity.this, mail.getId(),
								mail.getUnique_key(), "new_mailorder", "0", NEW_ORDER);
						one = "2";
						Storage.save(MailRemindSettingActivity.this, "one", one);
					}
				}
			}
		});
		// Same pattern for accepted-order notices, using setting name have_grab_mailorder and
		// Storage key "two".
		toggle2.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					toggle2.setImageResource(R.drawable.icon_start_work_f,
							R.drawable.icon_start_work_f, R.drawable.work_on);
					if (mail != null) {
						Api.create()
								.getMsgSetting(MailRemindSettingActivity.this,
										mail.getId(), mail.getUnique_key(),
										"have_grab_mailorder", "1", ACCEPT_ORDER);
						two = "1";
						Storage.save(MailRemindSettingActivity.this, "two", two);
					}
				} else {
					toggle2.setImageResource(R.drawable.icon_start_work_b,
							R.drawable.icon_start_work_b, R.drawable.work_off);
					if (mail != null) {
						Api.create()
								.getMsgSetting(MailRemindSettingActivity.this,
										mail.getId(), mail.getUnique_key(),
										"have_grab_mailorder", "0", ACCEPT_ORDER);
						two = "2";
						Storage.save(MailRemindSettingActivity.this, "two", two);
					}
				}
			}
		});
		// Same pattern for task notices, using setting name task_mailorder and Storage key
		// "three".
		toggle3.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					toggle3.setImageResource(R.drawable.icon_start_work_f,
							R.drawable.icon_start_work_f, R.drawable.work_on);
					if (mail != null) {
						Api.create().getMsgSetting(
								MailRemindSettingActivity.this, mail.getId(),
								mail.getUnique_key(), "task_mailorder", "1", TASK_ORDER);
						three = "1";
						Storage.save(MailRemindSettingActivity.this, "three", three);
					}
				} else {
					toggle3.setImageResource(R.drawable.icon_start_work_b,
							R.drawable.icon_start_work_b, R.drawable.work_off);
					if (mail != null) {
						Api.create().getMsgSetting(
								MailRemindSettingActivity.this, mail.getId(),
								mail.getUnique_key(), "task_mailorder", "0", TASK_ORDER);
						three = "2";
						Storage.save(MailRemindSettingActivity.this, "three", three);
					}
				}
			}
		});

	}
	/**
	 * Asks the server for the current notification statuses. The reply arrives in loadData as
	 * GET_STATUS.
	 */
	private void getData() {
		if (mail != null) {
			Api.create().getMsgStatus(MailRemindSettingActivity.this, mail.getId(),
					mail.getUnique_key(), GET_STATUS);
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	/**
	 * Handles only the title-bar back icon, which closes the screen through the overridden
	 * finish().
	 */
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				MailRemindSettingActivity.this.finish();
				break;
			}
		}

	}

	/**
	 * Replies to the three setting requests are only logged. The switch picture and the Storage
	 * value were already changed before the request went out, and nothing here changes them back
	 * whatever the reply says.
	 */
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case NEW_ORDER:
			System.out.println("setting remind1:" + o.getMsg());
			break;
		case ACCEPT_ORDER:
			System.out.println("setting remind2:" + o.getMsg());
			break;
		case TASK_ORDER:
			System.out.println("setting remind3:" + o.getMsg());
			break;
		case GET_STATUS:
			MsgStatusResponse msgResponse = new MsgStatusResponse();
			// The cast assumes a GET_STATUS reply is a MsgStatusResponse. When its data is null,
			// status keeps its previous value.
			msgResponse = (MsgStatusResponse) o;
			if (msgResponse.getData() != null) {
				status = msgResponse.getData();
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after every finish(), including the back icon, so each exit from this screen plays
		// the push_left slide.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
