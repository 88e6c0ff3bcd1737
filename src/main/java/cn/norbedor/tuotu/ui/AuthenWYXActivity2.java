/*
 * Shows a public account's name and head image, passed in through the intent, and on confirmation
 * sends a request to bind it. init reads the stored shopper and the intent extras "uid" and
 * "infoEntity". The OK button starts the request with the shopper's mm_id, the uid and the
 * entity's token, tagged BINDING. loadData handles the reply under the same tag, saves any
 * returned token as "public_token", shows a message and closes the screen. The back icon and OK
 * share one click listener that switches on the view id.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.PublicNumInfoEntity;
import cn.norbedor.tuotu.entity.Shopper;
import cn.norbedor.tuotu.response.BindingWYXResponse;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.Storage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AuthenWYXActivity2 extends BaseActivity {
	private Button bt_ok;
	private String uid;
	Shopper shopper;
	PublicNumInfoEntity infoEntity;
	Intent intent;
	private TextView tv_wyx_name;
	private ImageView iv_head;
	private ImageView title_bar_left_menu;
	private String access_token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_wyx2);
		init();
	}

	private void init() {
		shopper = new Shopper();
		shopper = DataCenter.getInstance().getShopperInfo(this);
		access_token = Storage.get(this, "token");
		bt_ok = (Button) findViewById(R.id.bt_ok);
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		tv_wyx_name = (TextView) findViewById(R.id.tv_wyx_name);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		bt_ok.setOnClickListener(new loginClick());
		title_bar_left_menu.setOnClickListener(new loginClick());

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.round_red_img)
				.showImageOnFail(R.drawable.round_red_img).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		infoEntity = new PublicNumInfoEntity();
		intent = getIntent();
		uid = intent.getStringExtra("uid");
		// The extra must be present, because its name and head picture are read straight away
		// below.
		infoEntity = (PublicNumInfoEntity) intent.getSerializableExtra("infoEntity");
		tv_wyx_name.setText(infoEntity.getWxname());
		// The round_red_img drawable is shown while loading and on failure. The bitmap is cached
		// in memory and on disk and decoded as RGB_565.
		ImageLoader.getInstance().displayImage(infoEntity.getHeaderpic(), iv_head,
				options);

	}

	private class loginClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				finish();
				break;
			case R.id.bt_ok:
				// Without a stored shopper or a "uid" extra, the tap does nothing and no loading
				// dialog appears.
				if (shopper != null && uid != null) {
					showLoadingDialog();
					Api.create().bindingWYX(AuthenWYXActivity2.this, shopper.getMm_id(), uid,
							infoEntity.getToken(), BINDING);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Tag passed with the binding request and matched again in loadData.
	 */
	public static final int BINDING = 2;
	@Override
	public void loadData(int what, Response o) {
		super.loadData(what, o);
		switch (what) {
		case BINDING:
			BindingWYXResponse bindResponse = new BindingWYXResponse();
			// The cast holds only while the reply delivered under BINDING is a BindingWYXResponse.
			bindResponse = (BindingWYXResponse) o;
			if (bindResponse.getData() != null) {
				Storage.save(this, "public_token", bindResponse.getData().getToken());
				showToast(bindResponse.getMsg());
			} else {
				showToast(o.getMsg());
			}
			// Whether the bind succeeded or not, the dialog is closed and the screen finished, so
			// a failed bind returns to the caller after its toast.
			dimissLoadingDialog();
			finish();
			break;
		default:
			break;
		}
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

	@Override
	public void finish() {
		super.finish();
		// Every finish, whether from the back icon or after binding, plays the push_left slide.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
