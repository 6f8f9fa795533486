package cn.telvavia.warzone.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.base.BaseActivity;
import cn.telvavia.warzone.databinding.ActivityWebviewBinding;

/**
 * Shows one page: its address, its number (which names the page when no title is given) and its title.
 */
public class WebViewActivity extends BaseActivity<Object> {
    private static final String INTENT_KEY_URL = "key_url";
    private static final String INTENT_KEY_TYPE = "key_type";
    private static final String INTENT_KEY_TITLE = "key_title";

    private ActivityWebviewBinding mBinding;

    public static void launch(Context context, String url, int type) {
        launch(context, url, type, null);
    }

    public static void launch(Context context, String url, int type, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TYPE, type);
        intent.putExtra(INTENT_KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public Object createViewModel() {
        return new Object();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityWebviewBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        String title = getIntent().getStringExtra(INTENT_KEY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getResources().getStringArray(R.array.web_titles)[getIntent().getIntExtra(INTENT_KEY_TYPE, 0)];
        }
        mBinding.tvTitle.setText(title);
        mBinding.flBack.setOnClickListener(v -> finish());
        mBinding.webView.loadUrl(getIntent().getStringExtra(INTENT_KEY_URL));
    }

    @Override
    protected void onDestroy() {
        mBinding.webView.destroy();
        super.onDestroy();
    }
}
