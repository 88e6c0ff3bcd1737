package cn.norbedor.tuotu.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store. When a message changes, the newest unread inbox message is read and the
 * first six-digit number in it, the verification code, is put into the code field.
 */
public class SmsContent extends ContentObserver {

	private Activity activity;
	private EditText codeEt;

	public SmsContent(Activity activity, Handler handler, EditText codeEt) {
		super(handler);
		this.activity = activity;
		this.codeEt = codeEt;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, "read=?", new String[] { "0" }, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher m = Pattern.compile("\\d{6}").matcher(body == null ? "" : body);
				if (m.find()) {
					codeEt.setText(m.group());
				}
			}
		} finally {
			cursor.close();
		}
	}
}
