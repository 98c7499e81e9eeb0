package com.renvolia.framework.androidauto.view.activity.androidautolockscreen

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import au.com.quavovan.R
import app.base.BaseActivity
import binding.AndroidAutoLockScreenBinding
import app.lifecycle.BoundController
import app.viewmodel2.PlaceholderViewModel

open class AndroidAutoLockScreenActivity : BaseActivity(),
                                            BoundController.BindingCallback<PlaceholderViewModel> {

    lateinit var binding: AndroidAutoLockScreenBinding

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

         /*
         * Init binding
         */
        binding = DataBindingUtil.setContentView(this, R.layout.activity_android_auto_lock_screen)

        // request the view model and pass a reference of itself as its callback
        ViewModelProvider(this).get(PlaceholderViewModel::class.java).apply {
            // Inside apply, binding is the view model's property, so this sets the activity as its
            // callback, not the layout binding.
            binding = this@AndroidAutoLockScreenActivity
            // onAttached calls back into this activity, which uses the layout binding assigned
            // above.
            onAttached(this)
        }

        // set lifecycle owner
        binding.apply {
            // Lets LiveData in the layout follow this activity's lifecycle.
            lifecycleOwner = this@AndroidAutoLockScreenActivity
        }

    }

    override fun onBackPressed() {
        // Disable the back press so the user won't be able to navigate away from the screen.
    }

    override fun onAttached(vm: PlaceholderViewModel) {
        binding.executePendingBindings()
    }

}
