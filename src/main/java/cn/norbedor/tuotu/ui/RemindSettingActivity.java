/*
 * Lets a shop user switch four kinds of order notification on or off: new order, paid order, order
 * accepted and order completed. Each switch starts on, and is turned off if local storage holds
 * "2" under its key. Each flip changes the switch images, sends the new setting to the server with
 * its own request code and saves the state locally. Replies come back through loadData keyed by
 * that request code, where they are only printed.
 */
package cn.norbedor.tuotu.ui;

import android.view.View;
import android.widget.ImageView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.Storage;
import cn.norbedor.tuotu.view.MySlipSwitch;

public class RemindSettingActivity extends BaseActivity{
	private ImageView title_bar_left_menu;
	private MySlipSwitch toggle1;
	private MySlipSwitch toggle2;
	private MySlipSwitch toggle3;
	private MySlipSwitch toggle4;
	
	/**
	 * Request codes passed as the last argument of getMsgSetting; the reply returns with the same
	 * value as `what` in loadData, which is how the four replies are told apart.
	 */
	public static final int SHOP_NEW_ORDER = 1;
	public static final int SHOP_PAY_ORDER = 2;
	public static final int GET_ORDER = 3;
	public static final int FINISH_ORDER = 4;
	private String access_token;
	/**
	 * Last state written for each switch, "1" for on and "2" for off, saved under the matching key
	 * "shop_r1" to "shop_r4" and read back by init on the next visit.
	 */
	private String shop_r1;
	private String shop_r2;
	private String shop_r3;
	private String shop_r4;
	/**
	 * Shop account loaded from DataCenter; while it is null, a flip only changes the images, and
	 * nothing is sent or saved.
	 */
	Shopper shopper;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_remind_setting);
		init();
	}

	private void init() {
		toggle1 = (MySlipSwitch) findViewById(R.id.toggle1);
		toggle2 = (MySlipSwitch) findViewById(R.id.toggle2);
		toggle3 = (MySlipSwitch) findViewById(R.id.toggle3);
		toggle4 = (MySlipSwitch) findViewById(R.id.toggle4);
		access_token = Storage.get(this, "token"); // 获取token数据
		shopper = new Shopper();
		shopper = DataCenter.getInstance().getShopperInfo(this);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(new Click());
		
		// Every switch is set on first, so any stored value other than "2", including a key never
		// saved, shows as on.
		toggle1.setSwitchState(true);
		toggle2.setSwitchState(true);
		toggle3.setSwitchState(true);
		toggle4.setSwitchState(true);
		toggle1.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
		toggle2.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
		toggle3.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
		toggle4.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
		
		String savedState1 = Storage.get(this, "shop_r1");
		String savedState2 = Storage.get(this, "shop_r2");
		String savedState3 = Storage.get(this, "shop_r3");
		String savedState4 = Storage.get(this, "shop_r4");
		// Example: if "shop_r1" holds "2" from an earlier switch-off, toggle1 is set off here and
		// shows the work_off image.
		if (savedState1.equals("2")) {
			toggle1.updateSwitchState(false);
			toggle1.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		if (savedState2.equals("2")) {
			toggle2.updateSwitchState(false);
			toggle2.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		if (savedState3.equals("2")) {
			toggle3.updateSwitchState(false);
			toggle3.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		if (savedState4.equals("2")) {
			toggle4.updateSwitchState(false);
			toggle4.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
		}
		// The server value and the stored value differ for off: the request carries "0" while
		// storage gets "2", and init checks only for "2". On sends "1" to the server and stores
		// "1".
		toggle1.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					toggle1.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "store_new_order", "1", SHOP_NEW_ORDER);	
						shop_r1 ="1";
						Storage.save(RemindSettingActivity.this, "shop_r1", shop_r1);
					}
				}
				else {
					toggle1.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "store_new_order", "0", SHOP_NEW_ORDER);
						shop_r1 ="2";
						Storage.save(RemindSettingActivity.this, "shop_r1", shop_r1);
					}
				}
			}
		});
		// Same pattern as toggle1, for the "store_pay_order" setting with request code
		// SHOP_PAY_ORDER and storage key "shop_r2".
		toggle2.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					toggle2.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
					
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "store_pay_order", "1", SHOP_PAY_ORDER);	
						shop_r2 ="1";
						Storage.save(RemindSettingActivity.this, "shop_r2", shop_r2);
					}
				}
				else {
					toggle2.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
					
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "store_pay_order", "0", SHOP_PAY_ORDER);
						shop_r2 ="2";
						Storage.save(RemindSettingActivity.this, "shop_r2", shop_r2);
					}
				}
			}
		});
		// Same pattern for the "accept_mailorder" setting with request code GET_ORDER and storage
		// key "shop_r3".
		toggle3.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					toggle3.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
					
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "accept_mailorder", "1", GET_ORDER);	
						shop_r3 ="1";
						Storage.save(RemindSettingActivity.this, "shop_r3", shop_r3);
					}
				}
				else {
					toggle3.setImageResource(R.drawable.icon_start_work_b, R.drawable.icon_start_work_b, R.drawable.work_off);
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "accept_mailorder", "0", GET_ORDER);
						shop_r3 ="2";
						Storage.save(RemindSettingActivity.this, "shop_r3", shop_r3);
					}
				}	
			}
		});
		// Same pattern for the "done_mailorder" setting with request code FINISH_ORDER and storage
		// key "shop_r4".
		toggle4.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean isSwitchOn) {
				if (isSwitchOn) {
					
					toggle4.setImageResource(R.drawable.icon_start_work_f, R.drawable.icon_start_work_f, R.drawable.work_on);
					
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "done_mailorder", "1", FINISH_ORDER);	
						shop_r4 ="1";
						Storage.save(RemindSettingActivity.this, "shop_r4", shop_r4);
					}
				}
				else {
					toggle4.setImageResource(R.drawable.icon_start_work_b,R.drawable.icon_start_work_b, R.drawable.work_off);
					if (shopper != null) {
						Api.create().getMsgSetting(RemindSettingActivity.this, shopper.getId(), shopper.getShop_unique_key(), "done_mailorder", "0", FINISH_ORDER);
						shop_r4 ="2";
						Storage.save(RemindSettingActivity.this, "shop_r4", shop_r4);
					}
				}	
			}
		});
	}

	@Override
	protected void resume() {
	}

	@Override
	public void destroy() {
		
	}

	/**
	 * Runs the base handling first, then prints the server message for whichever of the four
	 * settings replied; other codes are ignored.
	 */
	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case SHOP_NEW_ORDER:
			System.out.println("setting remind1:" + response.getMsg());
			break;
		case SHOP_PAY_ORDER:
			System.out.println("setting remind2:" + response.getMsg());
			break;
		case GET_ORDER:
			System.out.println("setting remind3:" + response.getMsg());
			break;
		case FINISH_ORDER:
			System.out.println("setting remind4:" + response.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * Handles only the title bar back arrow, which closes the screen.
	 */
	class Click implements View.OnClickListener {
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
	}
	
	/**
	 * Adds the slide-out animation to every close, including the back arrow.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
