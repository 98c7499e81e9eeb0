/*
 * Shows a screen for when there is no network: it inflates activity_no_network, binds a
 * ButtonViewModel to it and registers that view model's network listener with NetworkMonitor. The
 * activity is the view model's listener, so closeScreen finishes it and onDisconnected shows a
 * toast. The companion launcher lets a calling FragmentActivity run a callback once the user
 * returns to it. It attaches a lifecycle observer to the caller before starting this activity, and
 * that observer fires on the first resume after a pause.
 */
package au.com.quavovan.view.activity.network

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.activity.BaseActivity
import app.button.ButtonViewModel
import app.databinding.AbstractButtonBinding
import au.com.quavovan.R
import net.ixrino.NetworkMonitor

class NoNetworkActivity : BaseActivity(), ButtonViewModel.Listener {
    /**
     * Assigned in onCreate, so bindViewModel or any other use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AbstractButtonBinding

    override fun getActivity(): Activity? {
        return this
    }

    override fun bindViewModel(vm: ViewModel) {
        // Throws ClassCastException if handed any view model other than a ButtonViewModel.
        binding.viewModel = vm as ButtonViewModel
    }

    override fun closeScreen() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The generic binding is cast on the rule that activity_no_network generates a binding
        // class extending AbstractButtonBinding.
        this.binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_no_network) as AbstractButtonBinding
        val viewModel = ViewModelProvider(this)[ButtonViewModel::class.java]
        viewModel.listener = this
        NetworkMonitor.addListener(viewModel.networkListener)
        // Needed for LiveData used in the layout's binding expressions to update the views.
        binding.lifecycleOwner = this
        // Content now draws under the system bars, so the insets listener below has to pad it
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Only the status bar insets are applied, to left, top and right, with bottom padding 0;
        // returning CONSUMED keeps child views from receiving the insets.
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.root) { v: View, insets: WindowInsetsCompat ->
            val padding = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(padding.left, padding.top, padding.right, 0)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDisconnected() {
        showToast(this.getString(R.string.on_error_description))
    }

    companion object {
        fun startWithCallbackUponNetwork(activity: FragmentActivity, callback: () -> Unit) {
            val intent = Intent(activity, NoNetworkActivity::class.java)

            val observer: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
                // Set once the caller has been paused, which normally happens when this activity
                // covers it.
                private var isStarted = false
                override fun onPause(owner: LifecycleOwner) {
                    this.isStarted = true
                }
                // A resume without a prior pause does nothing. When the observer is added, the
                // lifecycle replays the caller's current resumed state, and that replay must not
                // fire the callback. The first resume after a pause removes the observer and runs
                // the callback exactly once.
                override fun onResume(owner: LifecycleOwner) {
                    if (this.isStarted) {
                        this.isStarted = false
                        activity.lifecycle.removeObserver(this)
                        callback()
                    }
                }
            }

            // Added before startActivity so the caller's onPause caused by the launch is observed.
            activity.lifecycle.addObserver(observer)
            activity.startActivity(intent)
        }
    }
}
