/*
 * Shows a web page inside the app: the launching intent's "title" and "url" extras set the header
 * text and the page loaded into a WebView, with a spinner shown until loading reaches 100 percent.
 * onCreate sends its own intent through onNewIntent, so later intents delivered to a running
 * instance take the same path. The back key and the back button both just finish the activity.
 */
package au.com.quavovan.controller.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;

import com.renvolia.framework.utils.Log;

public class BrowserActivity extends RadioAppActivity {

    private String url = null;
    private String title = null;

    private ProgressBar progressView;
    private WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Falls back to the application singleton when the inherited radioApp field is still null.
        if(radioApp == null){
            radioApp = RadioAppMainApplication.getInstance();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_browser);

        webView = (WebView) findViewById(R.id.webView);
        progressView = (ProgressBar) findViewById(R.id.webProgress);
        TextView txtTitlePage = (TextView) findViewById(R.id.txtTitlePage);

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }

        if (progressView != null) {
            // Tints the indeterminate spinner drawable with the onboarding primary color using
            // MULTIPLY.
            progressView.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.on_boarding_primary), PorterDuff.Mode.MULTIPLY);
        }

        // Runs after the views are looked up, because getIntent(Intent) only shows the spinner and
        // loads the page when those views are non-null.
        onNewIntent(getIntent());

        // title is filled by the intent handling above, so this must come after it; an intent
        // without a "title" extra leaves the header text unchanged.
        if (title != null && txtTitlePage != null) {
            txtTitlePage.setText(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back finishes the activity instead of stepping back through the WebView's history;
            // true marks the key as handled.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("onNewIntent()");
        super.onNewIntent(intent);
        getIntent(intent);
    }

    private void getIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("url")) {
                url = extras.getString("url");
            }
            // url keeps its earlier value when a new intent has no "url" extra, so such an intent
            // loads the previous page again.
            if (url != null) {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
                if (webView != null && url != null) {
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Hides the spinner once progress reaches 100, posted to the UI thread
                            // with runOnUiThread.
                            if (newProgress >= 100) {
                                runOnUiThread(() -> {
                                    if (progressView != null) {
                                        progressView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    });
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setDomStorageEnabled(true);

                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app.
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.radioapp_browser_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onBackClickListener(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
