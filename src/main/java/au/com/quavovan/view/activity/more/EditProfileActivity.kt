/*
 * Stacks four profile form fragments (name, birth year, postcode, newsletter) in containers whose
 * heights come from the display height. Each fragment reports its visibility through one shared
 * listener, which records it in the view model's cache and publishes whether all recorded children
 * are visible. onCreate sizes the containers, commits the fragments, then binds the view model and
 * switches to edge-to-edge insets handling.
 */
package au.com.quavovan.view.activity.more

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import au.com.quavovan.R
import app.activity.BaseActivity
import app.kotlin.i_2
import app.loginsetup.AbstractFormViewModel
import app.databinding.ProfileEditBinding as ActivityEditProfileBinding
import editprofile.InsetsListener
import app.login.ui.SetNameFragment as NameView
import app.login.ui.NewsletterFragment as NewsletterView
import app.login.ui.PostcodeFragment as PostcodeView
import app.login.ui.YearOfBirthFragment as YearOfBirthView
import app.login.ui.BaseViewModelFragment
import app.login.ui.ParentVisibilityListener
import screen.ScreenViewModel
import kotlin.math.roundToInt

class EditProfileActivity : BaseActivity(), ScreenViewModel.ScreenView {

    override fun getActivity(): Activity = this
    private lateinit var viewModel: ScreenViewModel
    private lateinit var binding: ActivityEditProfileBinding

    override fun close() {
        finish()
    }

    fun bindViewModel(viewModel: ScreenViewModel) {
        binding.viewModel = viewModel
    }

    /**
     * Returns the focused view, or the window's decor view when nothing has focus, so a view is
     * always returned.
     */
    override fun getView(): View = currentFocus ?: window.decorView

    /**
     * Uses viewModel, which onCreate assigns before any fragment receives this listener.
     */
    private val listener = object : ParentVisibilityListener {
        override fun <VM : AbstractFormViewModel<VI, VM>, VI : AbstractFormViewModel.FormView<VM, VI>, DB : ViewDataBinding> onChildVisibilityChanged(
            fragment: BaseViewModelFragment<VM, VI, DB>,
            isVisible: Boolean
        ) {
            // Entries are keyed by fragment, so a repeat report overwrites the earlier one; with
            // three true and one false, isVisible becomes false. Fragments that have not reported
            // yet are not counted.
            viewModel.cache[fragment] = isVisible
            val allVisible = viewModel.cache.values.all { it == true }
            viewModel.isVisible.value = allVisible
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile)
        viewModel = ViewModelProvider(this).get(ScreenViewModel::class.java)

        // API 30 and above reads the display's real size; older versions use getMetrics on the
        // default display. If display is null, dm keeps heightPixels 0 and every container gets
        // height 0.
        val height: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val dm = DisplayMetrics()
            display?.getRealMetrics(dm)
            dm.heightPixels
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            displayMetrics.heightPixels
        }

        // Example with assumed resource values: height 2000 px, step fraction 0.5 and bottom
        // fraction 0.2 give 2000 × 0.5 × 0.8 = 800, so the name container is 800 px and the other
        // three 400 px each; integer division drops the half pixel for odd values.
        val ratio = 1f - ResourcesCompat.getFloat(resources, R.dimen.stepBottomLayoutFractionalHeight)

        val heightFloat: Float = height * ResourcesCompat.getFloat(resources, R.dimen.stepLayoutFractionalHeight) * ratio
        val value = heightFloat.roundToInt()
        binding.nameContainer.layoutParams.height = value
        binding.birthYearContainer.layoutParams.height = value / 2
        binding.postcodeContainer.layoutParams.height = value / 2
        binding.newsletterContainer.layoutParams.height = value / 2

        // All four fragments go into one transaction. Each call gets its container, a new fragment
        // and the shared visibility listener, and the transaction is committed once.
        val transaction = supportFragmentManager.beginTransaction()
        i_2.f(transaction, binding.nameContainer, NameView(), listener)
        i_2.f(transaction, binding.birthYearContainer, YearOfBirthView(), listener)
        i_2.f(transaction, binding.postcodeContainer, PostcodeView(), listener)
        i_2.f(transaction, binding.newsletterContainer, NewsletterView(), listener)
        transaction.commit()

        // viewModel.view is set before binding so the view model can call close or getView.
        viewModel.view = this
        bindViewModel(viewModel)
        binding.lifecycleOwner = this
        // The window draws edge to edge behind the system bars, and InsetsListener on the root
        // receives the window insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener())
    }


}
