/*
 * Gives the login screens a shared data-bound layout, a view model and edge-to-edge window
 * handling. onCreate inflates activity_login and makes this activity its lifecycle owner. It then
 * gets the subclass's view model class from ViewModelProvider and attaches the subclass's view
 * interface to it. Subclasses only supply the view model class, the view interface and the binding
 * step.
 */
package app.login2

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.activity.BaseActivity
import app.callbacks.DispatchingCallback
import app.databinding.ToolbarBinding
import app.lifecycle.BoundController
import app.login.BaseAuthViewModel
import au.com.quavovan.R
import au.com.quavovan.view.activity.login.AddEmailCredsToSocialActivity

abstract class BaseBindingActivity<VM : BaseAuthViewModel<VI>, VI : BoundController.BindingCallback<VM>> :
  BaseActivity(), BoundController.BindingCallback<VM> {

  lateinit var binding: ToolbarBinding
  lateinit var viewModel: VM

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
    binding.setLifecycleOwner(this)

    // The binding is assigned before attach runs, so the lateinit binding is ready if attach calls
    // back into bindViewModel.
    viewModel = ViewModelProvider(this).get(getViewModelClass())
    viewModel.attach(getViewInterface())

    WindowCompat.setDecorFitsSystemWindows(window, false)

    // Once the decor no longer fits system windows, the root layout's insets go to a
    // DispatchingCallback for this activity.
    ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, DispatchingCallback(this, 1))

    if (isAddEmailCredsActivity()) {
      // A ColorStateList with a single empty state set matches every state, so centerFrame is
      // tinted black_50 whatever its state. SRC_OVER draws that tint over the frame's background.
      binding.centerFrame.backgroundTintList =
          ColorStateList(arrayOf(IntArray(0)), intArrayOf(getColor(R.color.black_50)))
      binding.centerFrame.backgroundTintMode = PorterDuff.Mode.SRC_OVER
    }
  }

  final override fun isWelcomeScreen(): Boolean = true
  abstract fun getViewModelClass(): Class<VM>
  abstract fun getViewInterface(): VI
  abstract fun bindViewModel(viewModel: VM)

  /**
   * The view model calls this from attach; the screen binds it to its layout.
   */
  override fun onAttached(owner: VM) = bindViewModel(owner)

  /**
   * This is open so subclasses can override it. The default tests the runtime type.
   */
  open fun isAddEmailCredsActivity() = this is AddEmailCredsToSocialActivity

  companion object {
    const val NO_FLAGS = 0
  }
}
