package base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.activity.BaseActivity
import app.databinding.AbstractStepFragmentBinding
import app.login.LinkSocialAccountViewModel
import au.com.quavovan.R

/**
 * Base of the screen that adds email and password to a social account: it shows the login
 * layout, gets the [LinkSocialAccountViewModel] of this activity and attaches the screen's view
 * interface to it, which binds the view model to the layout through [bindViewModel].
 */
abstract class BaseAddEmailCredsInjectActivity : BaseActivity() {

    lateinit var binding: AbstractStepFragmentBinding
    lateinit var viewModel: LinkSocialAccountViewModel

    abstract fun getLifecycleOwner(): LifecycleOwner

    abstract fun getViewInterface(): LinkSocialAccountViewModel.View2

    abstract fun getViewModelClass(): Class<LinkSocialAccountViewModel>

    abstract fun bindViewModel(vm: ViewModel)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding.lifecycleOwner = getLifecycleOwner()
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        viewModel.attach(getViewInterface())
    }
}
