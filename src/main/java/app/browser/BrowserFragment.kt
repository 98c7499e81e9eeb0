/*
 * Shows a web page in a data-bound WebView. showPage stores a title and url as fragment arguments,
 * and onCreateView reads them back into a WebPageViewModel, binds the layout and loads the url.
 * For this reason, showPage and fullscreen must be set before the view is created. setTitle is a
 * hook for subclasses and does nothing here.
 */
package app.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.databinding.WebViewBaseBinding
import app.kotlin.Logger2
import app.elderix.WebPageViewModel
import au.com.quavovan.R

open class BrowserFragment : Fragment(), WebPageViewModel.Listener {

    lateinit var viewModel: WebPageViewModel

    lateinit var binding: WebViewBaseBinding

    var fullscreen = false

    /**
     * This replaces any earlier arguments bundle rather than adding to it.
     */
    fun showPage(title: String?, url: String?) {
        Bundle().apply {
            putString("extra_title", title)
            putString("extra_url", url)
            arguments = this
        }
    }

    final override fun bindViewModel(viewModel: ViewModel) {
        // Passing any other ViewModel type throws ClassCastException.
        binding.webViewModel = viewModel as WebPageViewModel
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger2.log(this, "onCreateView()")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browser, container, false)

        viewModel = ViewModelProvider(this).get(WebPageViewModel::class.java)
        viewModel.binding = this

        // A missing title becomes an empty string, but a missing url stays null, so nothing is
        // loaded.
        val title = arguments?.getString("extra_title") ?: ""
        val url = arguments?.getString("extra_url")
        viewModel.loading.value = false
        viewModel.progress.value = 0
        viewModel.title.value = title
        viewModel.url.value = url

        // The listener was set to this fragment just above, so onAttached is called on it with the
        // new view model.
        viewModel.binding?.let {
            it.onAttached(viewModel)
        }

        // Without a lifecycle owner, LiveData changes would not reach the bound layout.
        binding.lifecycleOwner = viewLifecycleOwner

        setTitle(viewModel.title.value.toString())

        binding.webView.apply {
            // The client is set before loadUrl, so the first navigation already goes through it.
            webViewClient = BrowserWebViewClient()
            viewModel.url.value?.apply {
                loadUrl(this)
            }
            webChromeClient = viewModel.chromeClient
        }

        if (fullscreen) {
            (binding.rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = 0
            }
        }

        return binding.root
    }

    open fun setTitle(title: String?) {
    }

}
