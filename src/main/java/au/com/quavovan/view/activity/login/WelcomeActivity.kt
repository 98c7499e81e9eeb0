/*
 * Shows the welcome screen bound to a FragmentViewModel and moves on to login once the view model
 * calls showContent.
 */
package au.com.quavovan.view.activity.login

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import au.com.quavovan.R
import au.com.quavovan.model.analytics.AnalyticsRepo
import app.activity.BaseActivity
import app.databinding.TitleButtonBinding as ActivityWelcomeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import viewmodel.FragmentViewModel

class WelcomeActivity : BaseActivity(), FragmentViewModel.FragmentView {

    private lateinit var binding: ActivityWelcomeBinding

    /**
     * Starts LoginActivity and finishes this one, so back from login does not return here.
     */
    override fun showContent() {
        Logger.d("show login, current activity: $this")
        val loginIntent = Intent(this, LoginActivity::class.java)
        startActivity(loginIntent)
        finish()
    }

    override fun bindViewModel(viewModel: FragmentViewModel) {
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
        // Setting viewInterface lets the view model call back into showContent; the same instance
        // is also bound to the layout.
        val viewModel = ViewModelProvider(this).get(FragmentViewModel::class.java)
        viewModel.viewInterface = this
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new coroutine on the IO dispatcher that waits 500 ms and then sends
        // the navigation event for this page.
        CoroutineScope(Dispatchers.IO).launch {
            delay(500)
            AnalyticsRepo.sendNavigationEventForPage(this@WelcomeActivity)
        }
    }
}
