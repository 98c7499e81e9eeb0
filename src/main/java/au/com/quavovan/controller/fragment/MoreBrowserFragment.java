/*
 * Shows a web page inside the app: onCreateView inflates the layout, reads a "url" string from the
 * fragment arguments and calls setControls, which configures the WebView and starts loading. Until
 * loading reaches 100 percent the WebView stays invisible and the progress bar shows; the chrome
 * client then swaps them, and onHiddenChanged applies the same rule again whenever the fragment is
 * hidden or shown. Two listener fields forward data-usage clicks to HomeActivity or open an email
 * chooser, and onResume calls back into the hosting HomeActivity.
 */
package au.com.quavovan.controller.fragment;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;

public class MoreBrowserFragment extends RadioAppFragment {
    // private
    private static final String TAG = MoreBrowserFragment.class.getSimpleName();
    private ViewGroup rootView = null;
    private WebView webView = null;
    private String url = null;
    private ProgressBar progressView;

    // actionbar
    private ActionBar actionBar;

    // newInstance
    public static MoreBrowserFragment newInstance() {
        // The bundle starts empty; callers must put a "url" string into it before the view is
        // created, because onCreateView reads that key and setControls loads nothing when it is
        // null.
        MoreBrowserFragment fragment = new MoreBrowserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // set app
        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }

        // inflate
        rootView = (ViewGroup) inflater.inflate(R.layout.page_more_browser, container, false);
        webView = rootView.findViewById(R.id.webView);
        progressView = rootView.findViewById(R.id.webProgress);

        // set url
        setUrl(getArguments().getString("url"));

        // set controls
        setControls();

        // return
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (webView != null) {
            // Visible only when shown and fully loaded; for example, returning to the fragment at
            // progress 60 keeps the WebView invisible until onProgressChanged reports 100.
            webView.setVisibility(!hidden && webView.getProgress() >= 100 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // setUrl
    public void setUrl(String url) {
        this.url = url;
    }

    // getUrl
    public String getUrl() {
        return this.url;
    }

    // setControls
    public void setControls() {
        // With no url nothing is configured, no page loads and the progress bar is left as the
        // layout defines it.
        if (url == null) return;
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }

        if (webView != null && url != null) {
            webView.setVisibility(View.INVISIBLE);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        // Intermediate progress values are ignored; only completion hides the
                        // progress bar and reveals the page, and only while the host activity is
                        // neither finishing nor destroyed.
                        if (progress >= 100) {
                            if (MoreBrowserFragment.this.getActivity() != null && !MoreBrowserFragment.this.getActivity().isFinishing() && !MoreBrowserFragment.this.getActivity().isDestroyed() ) {
                                MoreBrowserFragment.this.getActivity().runOnUiThread(() -> {
                                    progressView.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDomStorageEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
    }

    // onDataUsageClickListener
    View.OnClickListener onDataUsageClickListener = view -> ((HomeActivity) getActivity()).onDataUsageClickButton(view);

    // onFeedbackClickListener
    View.OnClickListener onFeedbackClickListener = view -> {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        // The recipient comes from the current station; when the station has no feedback address,
        // a fixed fallback address is used.
        String to = radioApp.currentStation.feedbackEmail;
        if (to == null) to = "monitoring@company.example";
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{to});
        try {
            startActivity(Intent.createChooser(i, "Send Mail"));
        } catch (ActivityNotFoundException ex) {
            // The chooser launch throws when no app handles message/rfc822, so the user sees a
            // toast instead of a crash.
            Toast.makeText(getActivity().getApplicationContext(),R.string.no_email_app_text, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onResume() {
        // Each resume calls back into the host, which must be a HomeActivity or the cast throws.
        super.onResume();
        ((HomeActivity) getActivity()).onBackMoreChildClick();
    }

    // onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
