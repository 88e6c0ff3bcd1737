/*
 * Shows the details of one finished claim: the claim passed in the launching intent supplies an id
 * and mail order key, init binds the views and asks Api for the order detail, and the reply comes
 * back through loadData, which formats the times and fills the text views. The claim must be read
 * from the intent before getData runs, because the request is built from it. Every finish call,
 * not only the title bar arrow, plays the push-left exit animation.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.ClaimEntity;
import cn.norbedor.tuotu.entity.OrderDetailEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.OrderDetailResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.GetTimeUtil;
import cn.norbedor.tuotu.utils.Storage;

public class FinishClaimDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_bar_left_menu;// 左边标题
	private TextView date_tv, tel_tv, order_number_tv, fee_tv, order_money_tv,
			message_tv, address_tv, tv_status, actual_get_time,
			increased_price_tv, tv_real_finish;
	User user;
	Intent mIntent;
	Shopper shopper;
	private String access_token;
	/**
	 * Replaced in init by the entity from the intent; this empty instance is never used for the
	 * request.
	 */
	private ClaimEntity claimEntity = new ClaimEntity();
	private OrderDetailEntity orderDetailEntity = new OrderDetailEntity();
	private TextView quit_order_tv;
	/**
	 * Request code passed to getOrderDetail and matched in loadData to pick out this reply.
	 */
	public static final int CLAIM_DETAIL = 2;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_finishclaim_detail);
		init();
	}

	private void init() {
		user = new User();
		user = DataCenter.getInstance().getUserInfo(this);
		shopper = new Shopper();
		shopper = DataCenter.getInstance().getShopperInfo(this);
		mIntent = getIntent();
		// The launcher must put a ClaimEntity under the key claimEntity, as FinishClaimFragment
		// does, because getData reads its id and key straight away.
		claimEntity = (ClaimEntity) mIntent.getSerializableExtra("claimEntity");
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		title_bar_left_menu.setOnClickListener(this);
		date_tv = (TextView) findViewById(R.id.date_tv);
		tel_tv = (TextView) findViewById(R.id.tel_tv);
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		fee_tv = (TextView) findViewById(R.id.fee_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		message_tv = (TextView) findViewById(R.id.message_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		increased_price_tv = (TextView) findViewById(R.id.increased_price_tv);
		// The increased price row is always hidden on this screen.
		increased_price_tv.setVisibility(View.GONE);
		tv_status = (TextView) findViewById(R.id.tv_status);
		actual_get_time = (TextView) findViewById(R.id.actual_get_time);
		tv_real_finish = (TextView) findViewById(R.id.tv_real_finish);
		quit_order_tv = (TextView) findViewById(R.id.quit_order_tv);
		quit_order_tv.setOnClickListener(this);
		getData();
	}

	private void getData() {
		Api.create().getOrderDetail(this, claimEntity.getId(),
				claimEntity.getMail_order_unique_key(), CLAIM_DETAIL);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what, Response result) {
		switch (what) {
		case CLAIM_DETAIL:
			OrderDetailResponse response = (OrderDetailResponse) result;
			if (response.getData() != null) {
				orderDetailEntity = response.getData();
				// Both times arrive as numeric strings; a non-numeric value makes parseLong throw.
				long ot = Long.parseLong(orderDetailEntity.getPublic_time());
				long t = Long.parseLong(orderDetailEntity
						.getExpect_arrive_time());
				// expected arrival is given in minutes after the publish time
				String getGoodTime = GetTimeUtil
						.getHourMin(new StringBuilder(String
								.valueOf(t * 60L + ot)).toString());
				// Only the last six characters of the formatted time are shown. For example,
				// publish time 1000 and expected arrival 15 give 15 * 60 + 1000 = 1900, which is
				// formatted and then trimmed.
				String hm = getGoodTime.substring(getGoodTime.length() - 6,
						getGoodTime.length());
				date_tv.setText(hm);
				String real = orderDetailEntity.getArrive_shop_time();
				String r = GetTimeUtil.getHourMin(new StringBuilder(String
						.valueOf(real)).toString());
				// A formatted result of two characters or fewer counts as no arrival time and is
				// shown as --.
				if (r.length() > 2) {
					actual_get_time.setText(r.substring(r.length() - 6,
							r.length()));
				} else {
					actual_get_time.setText("--");
				}
				// When the receive time is null or empty, the finished time view keeps its layout
				// text.
				if (orderDetailEntity.getRealty_receive_time() != null
						&& !orderDetailEntity.getRealty_receive_time().equals(
								"")) {
					String finish = orderDetailEntity.getRealty_receive_time();
					String f = GetTimeUtil
							.getHourMin(new StringBuilder(String
									.valueOf(finish)).toString());
					if (f.length() > 2) {
						tv_real_finish.setText(f.substring(f.length() - 6, f
								.length()));
					} else {
						tv_real_finish.setText("--");
					}
				}
				tel_tv.setText("收货电话：" + orderDetailEntity.getConsigneemobile());
				fee_tv.setText("运费：" + orderDetailEntity.getSend_fee() + "元");
				order_number_tv.setText("订单编号："
						+ orderDetailEntity.getMail_order_unique_key());
				order_money_tv.setText("订单金额："
						+ orderDetailEntity.getOrder_total() + "元");
				// A missing or empty note gets a placeholder instead of a blank label.
				if (orderDetailEntity.getShopuser_note() != null
						&& !orderDetailEntity.getShopuser_note().equals("")) {
					message_tv.setText("捎话：" + orderDetailEntity.getShopuser_note());
				} else {
					message_tv.setText("捎话：无");
				}

				address_tv.setText(orderDetailEntity.getConsigneeaddress());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, so the exit animation applies to back navigation as well as the
		// title bar arrow.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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

}
