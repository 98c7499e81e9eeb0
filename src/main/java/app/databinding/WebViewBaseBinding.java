/*
 * Abstract base for a web page screen binding that holds the RelativeLayout root, a ProgressBar
 * and a WebView, plus the WebPageViewModel set through setWebViewModel. The leading 2 matches the
 * two LiveData ids WebViewBinding observes: 0 progress and 1 loading.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.elderix.WebPageViewModel;

public abstract class WebViewBaseBinding extends MinifiedViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;
    protected WebPageViewModel mWebViewModel;
    public WebPageViewModel getWebViewModel() { return mWebViewModel; }

    public WebViewBaseBinding(Object obj, View view, RelativeLayout relativeLayout, ProgressBar progressBar2, WebView webView2) {
        super(2, view, obj);
        this.rootLayout = relativeLayout;
        this.progressBar = progressBar2;
        this.webView = webView2;
    }

    public abstract void setWebViewModel(@Nullable WebPageViewModel WebPageViewModel);
}
