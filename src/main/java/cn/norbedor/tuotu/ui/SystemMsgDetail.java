/*
 * Shows one system message in a WebView and marks it as read on the server. initView inflates the
 * layout and calls initData, which reads sysMsgId and isRead from the launching Intent. initData
 * then sends a readMessage request unless isRead is "1", and loads the message page built from the
 * id. The WebViewClient shows a loading dialog while each page loads, and the reply to the read
 * request arrives in loadData, which only logs its code.
 */
package cn.norbedor.tuotu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.response.Response;

public class SystemMsgDetail extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back_arrow;
    private WebView msg_webView;
    private String sysMsgId;
    private String isRead;// 是否已读
    /**
     * Request code passed along with the read request.
     */
    private final int READED = 11;
    private static final int SYSTEM_MSG_DETAIL = 10;
    private TextView msgTitle,msgDate,msgDetail;

    @Override
    public void initView(){
        setContentView(R.layout.activity_system_msg_detail);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        msg_webView=(WebView) findViewById(R.id.msg_webview);
        iv_back_arrow.setOnClickListener(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        sysMsgId = intent.getStringExtra("sysMsgId");
        isRead = intent.getStringExtra("isRead");

        String url="http://app.example/index.php?s=/tuotu/TemplateView/sys_message/mess_id/"+sysMsgId;
        // Only messages not yet marked "1" trigger the read request; the page loads either way.
        if (!isRead.equals("1")) {
            getData();
        }

        msg_webView.loadUrl(url);
        //重写一个WebViewClient类
        msg_webView.setWebViewClient(new MyWebviewClient());
    }

    class MyWebviewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Paired with dimissLoadingDialog in onPageFinished, so the dialog covers each page
            // load, redirects included.
            showLoadingDialog();
        }
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            dimissLoadingDialog();
        }
    }
    public void getData() {
        Api.create().readMessage(this, sysMsgId, READED);
    }

    // 回调方法
    @Override
    public void loadData(int what, Response o) {
        super.loadData(what, o);
        // The response's code is logged and nothing else is done with it.
        Log.d("mmc", "---o.getCode--" + o.getCode());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_arrow:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void resume() {
        super.onResume();
    }

    @Override
    public void destroy() {
        super.onDestroy();
    }

}
