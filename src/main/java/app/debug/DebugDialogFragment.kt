/*
 * Shows a debug dialog whose toolbar title and navigation icon follow a stack of child screens in
 * R.id.fragment_content. onCreateView inflates the binding, gets the DebugViewModel and wires the
 * navigation and key listeners. It also registers for back-stack changes and adds
 * DebugHomeFragment on first creation only. After that, each back-stack change retitles the
 * toolbar from the top screen, which must implement TitledScreen. refresh2 pushes a
 * LoginDialogFragment onto the stack, while refresh sets a preference flag, runs setup calls with
 * DebugManager's context and dismisses the dialog. Cancel and dismiss events go on to the optional
 * listener.
 */
package app.debug

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import app.debug2.DebugHomeFragment
import app.debug2.DebugRefreshable
import app.lifecycle.BoundController
import app.login3.LoginDialogFragment
import app.login3.Refreshable
import au.com.quavovan.R
import debug.DebugManager
import binding.ToolbarBinding
import debugviewmodel.DebugViewModel

class DebugDialogFragment : DialogFragment(), BoundController.BindingCallback<DebugViewModel>,
        FragmentManager.OnBackStackChangedListener, DebugRefreshable, Refreshable {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Pushes a login screen over the current one with its own back-stack entry, so Back pops it
     * and onBackStackChanged restores the previous title; a fragment not yet added has no tag, so
     * "Login" is what is used here.
     */
    override fun refresh2() {
        val fragment = LoginDialogFragment()
        val tag = fragment.getTag() ?: "Login"
        val title = fragment.getTitle()
        childFragmentManager.commit {
            // Enter, exit, pop-enter and pop-exit animations, in that order, so popping the login
            // screen slides it out to the right.
            setCustomAnimations(
                    android.R.anim.slide_in_left,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    android.R.anim.slide_out_right
            )
            add(R.id.fragment_content, fragment, tag)
            addToBackStack(tag)
        }
        // The commit runs later, so the title is set now; onBackStackChanged sets it again from
        // the top screen once the transaction executes.
        binding.toolbar.setTitle(title)
    }

    /**
     * Writes true under "is_aim_tester" with a synchronous commit, then calls app.kotlin.z_2.x and
     * the configured options' initialize with an empty callback; each step is skipped when
     * DebugManager's context or options are null.
     */
    override fun refresh() {
        DebugManager.run {
            DebugManager.context?.run {
                PreferenceManager.getDefaultSharedPreferences(this).run {
                    edit()
                            .putBoolean("is_aim_tester", true)
                            .commit()
                }
            }
            DebugManager.context?.apply {
                app.kotlin.z_2.x(this@apply)
                DebugManager.config.options?.also { sdkInitializerOptional ->
                    sdkInitializerOptional.initialize(this@apply) { }
                }
            }
        }
        // Dismissing commits a fragment transaction, which throws once state has been saved, so
        // from that point the dialog stays open.
        if (!childFragmentManager.isStateSaved) {
            dismiss()
        }
    }

    private lateinit var viewModel: DebugViewModel
    /**
     * Both are set in onCreateView; refresh2 and onBackStackChanged read binding and throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var binding: ToolbarBinding
    /**
     * Notified on cancel and dismiss; when null those events are dropped.
     */
    var listener: DebugDialogListener? = null

    interface DebugDialogListener {
        /**
         * Called when the dialog has been dismissed.
         */
        fun onDismissed()

        /**
         * Called when the dialog has been cancelled.
         */
        fun onCancelled()
    }

    /**
     * Flushes pending data-binding updates at once; onCreateView calls it after linking the view
     * model.
     */
    override fun onAttached(viewModel: DebugViewModel) {
        binding.executePendingBindings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it is here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug_dialog, container, false)
        viewModel = ViewModelProvider(this)[DebugViewModel::class.java]
        binding.toolbar.apply {
            hideOverflowMenu()
            setNavigationOnClickListener(
                DebugNavigationListener(
                    this@DebugDialogFragment)
            )
        }
        dialog?.setOnKeyListener(DebugKeyListener(this@DebugDialogFragment))
        childFragmentManager.addOnBackStackChangedListener(this)
        val fragment = DebugHomeFragment()
        // Only on first creation: on recreation the fragment manager restores the stack itself,
        // and adding again would put a second home screen on it.
        if (savedInstanceState == null) childFragmentManager.commit {
            val tag = fragment.getTag() ?: "Home"
            add(R.id.fragment_content, fragment, tag)
        }
        binding.toolbar.setTitle(fragment.getTitle())
        viewModel.view = this
        onAttached(viewModel)
        // Lets LiveData-backed binding expressions update with this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.apply {
            window?.run {
                // Reapplied on every resume, sizing the window from the debug_dialog_width and
                // debug_dialog_height dimensions.
                setLayout(resources.getDimensionPixelSize(R.dimen.debug_dialog_width), resources.getDimensionPixelSize(R.dimen.debug_dialog_height))
            }
        }
    }

    /**
     * Treats the last fragment in the child list as the visible screen; it must implement
     * TitledScreen or the cast throws. The home screen gets no navigation icon, and every other
     * screen gets the theme's up arrow tinted white.
     */
    override fun onBackStackChanged() {
        (childFragmentManager.fragments[childFragmentManager.fragments.size - 1] as TitledScreen).also {
            binding.toolbar.title = it.getTitle()
            if (it is DebugHomeFragment) {
                binding.toolbar.setNavigationIcon(null)
            } else {
                context?.let { context ->
                    // tint the theme's up indicator white
                    val color = ContextCompat.getColor(context, android.R.color.white)
                    val typedValue = TypedValue()
                    context.theme.resolveAttribute(android.R.attr.homeAsUpIndicator, typedValue, true)
                    val drawable = context.resources.getDrawable(typedValue.resourceId, context.theme)
                    // mutate() keeps the white tint off other users of the same drawable resource.
                    drawable.mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    binding.toolbar.setNavigationIcon(drawable)
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancelled()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }
}
