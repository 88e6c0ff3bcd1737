/*
 * Runs the courier certification form, which has three parts: personal information, ID card photos
 * and a head portrait. Each part is filled in on a child screen started for a result, and the
 * returned string is kept in Storage under "mail_info", "mail_idcard" or "img_path". init reads
 * those keys to mark parts as done and keeps the submit button disabled while any part is missing.
 * It then lets the stored "mailAuthen" flag and a mail status of "3" override that state. On
 * submit, verification checks the flags and the agreement box, the stored strings are split and
 * sent through Api, and loadData handles the reply.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.db.DataCenter;
import cn.norbedor.tuotu.entity.MailInfoEntity;
import cn.norbedor.tuotu.entity.User;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.response.TokenResponse;
import cn.norbedor.tuotu.utils.IntentUtil;
import cn.norbedor.tuotu.utils.Storage;

import java.io.File;
import java.io.FileNotFoundException;

public class DistributeAuthentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes handed to Api and returned as `what` to loadData, which uses them to route
	 * each reply.
	 */
	public static final int DISTRIBUT_ANTHEN = 1;
	public static final int GET_TOKEN = 7;

	private RelativeLayout rl_person_info, rl_upload_idcard, rl_upload_headerphoto, rl_access_agreement;
	private TextView tv_mail_agreement, tv_reason, tv_no_finish, tv_no_finish2, tv_no_finish3;
	private Button bt_ok;
	private ImageView title_bar_left_menu;
	private RadioButton iv_isAgree;
	/**
	 * Starts true, so the first tap on the agreement row checks the box and sets this to false.
	 * The next tap unchecks the box and sets it back to true. verification reads the checkbox
	 * itself, not this field.
	 */
	private boolean isAgree = true;
	private String access_token;
	private int requestCode;
	Intent mIntent;
	MailInfoEntity mail;
	private User user;//用户信息
	/**
	 * Set either from non-empty stored strings in init or from child results in onActivityResult.
	 * All three must be true before bt_ok is enabled again.
	 */
	private boolean hasPersonInfo, hasIdcard, hasHeadPortrait;
	private String person_info, idcard_info, head_portraint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribute_authent);
		init();
	}

	@Override
	protected void initView() {
		
	}

	private void init() {
		user = new User();
		mail = new MailInfoEntity();
		// The objects created just above are replaced here. mail.getStatus() is called later
		// without a null check, so this call must return a non-null entity.
		user = DataCenter.getInstance().getUserInfo(this);
		mail = DataCenter.getInstance().getMailInfo(this);
		access_token = Storage.get(this, "token");
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		rl_person_info = (RelativeLayout) findViewById(R.id.rl_person_info);
		rl_upload_idcard = (RelativeLayout) findViewById(R.id.rl_upload_idcard);
		rl_upload_headerphoto = (RelativeLayout) findViewById(R.id.rl_upload_headerphoto);
		rl_access_agreement = (RelativeLayout) findViewById(R.id.rl_access_agreement);

		iv_isAgree = (RadioButton) findViewById(R.id.iv_isAgree);
		tv_mail_agreement = (TextView) findViewById(R.id.tv_mail_agreement);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_no_finish2 = (TextView) findViewById(R.id.tv_no_finish2);
		tv_no_finish = (TextView) findViewById(R.id.tv_no_finish);
		tv_no_finish3 = (TextView) findViewById(R.id.tv_no_finish3);
		rl_upload_idcard.setOnClickListener(this);
		rl_upload_headerphoto.setOnClickListener(this);
		title_bar_left_menu.setOnClickListener(this);
		rl_person_info.setOnClickListener(this);
		rl_access_agreement.setOnClickListener(this);
		tv_mail_agreement.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		//根据存储值显示按钮和字样
		String mf = Storage.get(this, "mail_info");
		String mi = Storage.get(this, "mail_idcard");
		String mp = Storage.get(this, "img_path");
		// Each empty key disables and greys bt_ok independently, so a single missing part is
		// enough to leave it off.
		if (!mf.equals("")) {
			tv_no_finish.setText("已填写");
			hasPersonInfo = true;

		} else {
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.login_bt_gray_bg);
		}
		if (!mi.equals("")) {
			tv_no_finish2.setText("已填写");
			hasIdcard = true;


		} else {
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.login_bt_gray_bg);
		}
		if (!mp.equals("")) {
			tv_no_finish3.setText("已填写");
			hasHeadPortrait = true;


		} else {
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.login_bt_gray_bg);
		}
		//根据用户状态显示按钮状态
		
		if(Storage.get(this,   "mailAuthen").equals("1")) {
			// "1" is saved by loadData after a successful submission. It locks the form: every row
			// and the button are disabled, and all parts show as filled.
			tv_no_finish.setText("已填写");
			tv_no_finish2.setText("已填写");
			tv_no_finish3.setText("已填写");
			iv_isAgree.setChecked(true);
			bt_ok.setText("提交审核中");
			bt_ok.setClickable(false);
			bt_ok.setEnabled(false);
			bt_ok.setBackgroundResource(R.drawable.login_bt_gray_bg);
			rl_person_info.setClickable(false);
			rl_person_info.setEnabled(false);
			rl_upload_idcard.setClickable(false);
			rl_upload_idcard.setEnabled(false);
			rl_upload_headerphoto.setEnabled(false);
			rl_upload_headerphoto.setClickable(false);
	
		}
		// Runs after the mailAuthen block, so status "3" takes precedence. It re-enables the rows
		// and the button, labelled "审核不通过", so the user can submit again.
		if (mail.getStatus()!=null&&mail.getStatus().equals("3")) {
			tv_no_finish.setText("已填写");
			tv_no_finish2.setText("已填写");
			tv_no_finish3.setText("已填写");
			iv_isAgree.setChecked(true);
			rl_person_info.setClickable(true);
			rl_person_info.setEnabled(true);
			rl_upload_idcard.setClickable(true);
			rl_upload_idcard.setEnabled(true);
			rl_upload_headerphoto.setEnabled(true);
			rl_upload_headerphoto.setClickable(true);
			bt_ok.setText("审核不通过");
			bt_ok.setClickable(true);
			bt_ok.setEnabled(true);
		}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			finish();
			break;

		case R.id.bt_ok:
			// With no user loaded, tapping the button does nothing.
			if (user != null) {
				if (verification()) {//若验证通过									
					String  mm_id = user.getId();
					String  unique_key =user.getUnique_key();
					// Values are re-read from Storage and only replace the fields when non-empty,
					// so strings set earlier by onActivityResult stay in place.
					String mf = Storage.get(this, "mail_info");
					String mi = Storage.get(this, "mail_idcard");
					String mp = Storage.get(this, "img_path");
					if (!mf.equals("")) {
						person_info = mf;
					}
					if (!mi.equals("")) {
						idcard_info = mi;
					}
					if (!"".equals(mp)) {
						head_portraint = mp;
					}
					if (person_info != null & idcard_info  !=null &head_portraint != null) {

						// Going by the argument comments below, person_info must hold at least 8
						// fields: name, province, city, phone, WeChat, QQ, Weibo and intro.
						// idcard_info must hold three file paths followed by the ID number.
						// String.split drops trailing empty strings, so empty trailing fields
						// shorten the array.
						String[] info = person_info.split(";");
						
						String[] idcard = idcard_info.split(";");
						File pic_widcard  = new File(idcard[0]);//身份证照片
						File idcard_front = new File(idcard[1]);//身份证照片正面
						File idcard_reverse = new File(idcard[2]);//身份证照片反面
						String p = info[1].trim();
						// Every province except the four listed names loses its last character,
						// e.g. "广东省" becomes "广东". An empty province makes substring(0, -1) throw.
						if(p.equals("北京")|p.equals("重庆")|p.equals("上海")|p.equals("天津")){
							
						}else{
							p = p.substring(0, p.length() - 1);//去掉末尾一个字
						}
						
						String c = info[2].trim();
		                 // The city always loses its last character, for example "广州市" becomes
		                 // "广州"; an empty city throws the same way an empty province does.
		                 c = c.substring(0, c.length() - 1);
						// Closed either by loadData when the DISTRIBUT_ANTHEN reply arrives or by
						// the catch below.
						showLoadingDialog();
						try {
							// The reply comes back through loadData with what = DISTRIBUT_ANTHEN.
							// A FileNotFoundException from this call reaches the catch, which asks
							// the user to upload the ID photos again.
							Api.create().distributAuthen(this, 
									mm_id,//	配送员id
									unique_key,	//唯一标识符
									info[0],//真实姓名
									p,//省
									c,//市
									info[3],//手机号
									info[4],//微信号
									info[5],//qq号
									info[6],//新浪微博
									info[7],//自我介绍
									idcard[3],//身份证号								
									pic_widcard ,//身份证照片
									idcard_front,//身份证照片正面
									idcard_reverse,//身份证照片反面
									head_portraint,//头像	
									DISTRIBUT_ANTHEN);
							System.out.println("配送员》》"+	
									mm_id+//	配送员id
							"|"+	  unique_key+	//唯一标识符
							"|"+  info[0]+//真实姓名
							"|"+  p+//省
							"|"+ c+//市
							"|"+   info[3]+//手机号
							"|"+   info[4]+//微信号
							"|"+   info[5]+//qq号
							"|"+   info[6]+//新浪微博
							"|"+   info[7]+//自我介绍
							"|"+   idcard[3]+//身份证号			
							"|"+   pic_widcard +//身份证照片
							"|"+   idcard_front+//身份证照片正面
							"|"+  idcard_reverse//身份证照片反面
									);	
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							dimissLoadingDialog();
							showToast("身份证照片不存在，请重新上传");
						}

					} else {
						showToast("请先填写信息");
					}
					
				}
			}


			break;
		case R.id.rl_person_info:
			// Each child screen gets its own request code (person 1, ID card 0, portrait 2), and
			// onActivityResult switches on that code.
			requestCode = 1;
			mIntent = new Intent();
			mIntent.setClass(this, PersonalInfoActivity.class);
			this.startActivityForResult(mIntent, requestCode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_upload_idcard:
			requestCode = 0;
			mIntent = new Intent();
			mIntent.setClass(this, UploadIDCardActivity.class);
			this.startActivityForResult(mIntent, requestCode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_upload_headerphoto:
			requestCode = 2;
			mIntent = new Intent();
			mIntent.setClass(this, UploadPersonHeaderphotoActivity.class);
			this.startActivityForResult(mIntent, requestCode);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rl_access_agreement:
			
			// Flips both the checkbox and isAgree on each tap, as described at the field.
			if (isAgree) {
				iv_isAgree.setChecked(true);
				isAgree = false;
			} else {
				iv_isAgree.setChecked(false);
				isAgree = true;

			}
			break;
		case R.id.tv_mail_agreement:
			IntentUtil.go2Activity(this, MailAuthenExplain.class, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, such as when the child closes without setting data, is ignored and the
		// stored state stays unchanged.
		if (data != null) {
			switch (requestCode) {
			case 0:
				// The ID card screen must report result code 0 and the personal info screen result
				// code 1. Only the portrait screen is checked against RESULT_OK.
				if (resultCode == 0) {
					idcard_info = data.getStringExtra("idcard_info");
					Storage.save(this.getApplicationContext(), "mail_idcard", idcard_info);
					System.out.println("idcard_info" + idcard_info);
					tv_no_finish2.setText("已填写");
					hasIdcard = true;
					// The non-short-circuit & still gives true only when all three parts are
					// present. Only then is the button turned blue and enabled.
					if (hasPersonInfo & hasIdcard & hasHeadPortrait) {
						bt_ok.setEnabled(true);
						bt_ok.setBackgroundResource(R.drawable.login_bt_blue_bg);
						bt_ok.setText("提交审核");
					}
				}

				break;

			case 1:
				if (resultCode == 1) {
					person_info = data.getStringExtra("person_info");
					Storage.save(this.getApplicationContext(), "mail_info", person_info);
					System.out.println("person_info:" + person_info);
					tv_no_finish.setText("已填写");
					hasPersonInfo = true;
					if (hasPersonInfo & hasIdcard & hasHeadPortrait) {
						bt_ok.setEnabled(true);
						bt_ok.setBackgroundResource(R.drawable.login_bt_blue_bg);
						bt_ok.setText("提交审核");
					}
				}
				break;

			case 2:
				if (resultCode == RESULT_OK) {
					String img_path = data.getStringExtra("img_path");
					Storage.save(this.getApplicationContext(), "img_path", img_path);
					tv_no_finish3.setText("已填写");
					hasHeadPortrait = true;
					if (hasPersonInfo & hasIdcard & hasHeadPortrait) {
						bt_ok.setEnabled(true);
						bt_ok.setBackgroundResource(R.drawable.login_bt_blue_bg);
						bt_ok.setText("提交审核");
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what, Response response) {
		super.loadData(what, response);
		switch (what) {
		case DISTRIBUT_ANTHEN:
			dimissLoadingDialog();
			showToast(response.getMsg());
			Log.d("mmc", "-----结果---" + response.getMsg());
			// Code 0 stores mailAuthen = "1", which makes init lock the form the next time it
			// opens, and then goes to MainActivity.
			if (response.getCode() == 0) {
				Storage.save(this.getApplicationContext(), "mailAuthen", "1");
				IntentUtil.go2Activity(this, MainActivity.class, null);
				finish();
			}else if(response.getCode() == 10002){
				Api.create().getToken(this, GET_TOKEN);//重新获取token
			}
			
			break;

		case GET_TOKEN:
			// Assumes Api delivers a TokenResponse for GET_TOKEN. The new token goes into the
			// static Api.access_token field.
			TokenResponse tokenResponse = (TokenResponse) response;
			if (tokenResponse.getData() != null) {
				System.out.println("Token:::::mail authen page:::::");
				Api.access_token = tokenResponse.getData().getAccess_token();
			} else {
				System.out.println("解析出错了。。。。。。。。");
			}
			break;
		}

	}

	/**
	 * Checks run in order, and only the first missing item is reported. The result is true only
	 * when all three parts are present and the box is checked.
	 */
	public boolean verification() {
		boolean check=false;
		if (!hasPersonInfo) {
			showToast("请完善个人信息");			
		} else if (!hasIdcard) {
			showToast("请上传身份证照片");			
		} else if (!hasHeadPortrait) {
			showToast("请上传头像");
			
		} else if (!iv_isAgree.isChecked()) {
			showToast("请同意脱兔配送员协议");
		}else{
		    check=true;
		}
        return check;

	}

	@Override
	public void finish() {
		// Because finish is overridden, every exit, including the back arrow and the one after a
		// successful submit, plays the slide animation.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
