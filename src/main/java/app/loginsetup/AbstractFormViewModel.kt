/*
 * Base for form view models that watch string fields and report whole-form validity to the bound
 * view. A subclass supplies a map from each field to a boolean LiveData flag, plus a per-field
 * validator. bindFields registers an observer on every field. Each new value sets that field's
 * flag and then revalidates all fields. validateAll runs the same recomputation on demand. Both
 * need binding to be set, and bindFields checks this explicitly.
 */
package app.loginsetup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.lifecycle.BoundController
import au.com.quavovan.model.NonNullMutableLiveData

abstract class AbstractFormViewModel<
        VI :
        AbstractFormViewModel.FormView<VM, VI>,
        VM : AbstractFormViewModel<VI, VM>>() : BoundController<VI>() {

    @JvmField val loading: NonNullMutableLiveData<Boolean> = NonNullMutableLiveData(false)

    abstract fun showLoading()
    abstract fun validateField(field: NonNullMutableLiveData<String>, value: String): Boolean
    abstract fun getFieldValidators(): Map<NonNullMutableLiveData<String>, LiveData<Boolean>>

    /**
     * showLoading is called first, and only when loading is false. If binding is still null, the
     * method throws before any observer is registered.
     */
    open fun bindFields() {
        if (!loading.value) {
            showLoading()
        }

        if (binding == null) {
            throw RuntimeException("Called before view was set in onViewCreated()")
        }

        getFieldValidators().let {
            it.keys.forEach { field ->
                field.observeFutureValues(
                    binding!!.lifecycleOwner,
                    FormFieldObserver(it, field, this)
                )
            }
        }
    }

    /**
     * all() stops at the first invalid field, so later validators don't run, and an empty map
     * reports the form valid. A null binding throws through !!.
     */
    fun validateAll() {
        val fields = getFieldValidators()
        binding!!.setFormValid(
            fields.keys.all { field ->
                validateField(field, field.value)
            }
        )
    }

    private inner class FormFieldObserver(
        private val fields: Map<NonNullMutableLiveData<String>, LiveData<Boolean>>,
        private val field: NonNullMutableLiveData<String>,
        private val viewModel: AbstractFormViewModel<VI, VM>
    ) : (String) -> Unit {
        override fun invoke(value: String) {
            (fields[field] as? MutableLiveData<Boolean>)?.value = !viewModel.validateField(field, value)
            // Revalidates every field against its current value, not just the one that changed,
            // and stops at the first failure.
            viewModel.binding!!.setFormValid(fields.keys.all { field ->
                viewModel.validateField(field, field.value)
            })
        }
    }

    interface FormView<VM : AbstractFormViewModel<VI, VM>, VI : FormView<VM, VI>> :
        BoundController.BindingCallback<VM> {
        val lifecycleOwner: LifecycleOwner

        fun setFormValid(valid: Boolean)
    }
}
