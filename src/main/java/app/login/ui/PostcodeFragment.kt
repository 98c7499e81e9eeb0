/*
 * Binds a postcode form to PostcodeViewModel and offers locationListener to fill the postcode from
 * the device location. On an update it asks LocationRepo for the current postal code. On a failed
 * request or denied permission it clears the field. Each of those three outcomes sets
 * postcodeLength to 1 and removes the listener, so one registration handles at most one such
 * event.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.databinding.FormBinding
import app.loginsetup.PostcodeViewModel
import app.location.LocationManager
import app.location2.LocationEvent
import app.location2.LocationEventListener
import au.com.quavovan.R
import au.com.quavovan.model.location.LocationRepo

open class PostcodeFragment : BaseViewModelFragment<PostcodeViewModel, PostcodeViewModel.PostcodeView, FormBinding>(), PostcodeViewModel.PostcodeView {

    /**
     * Evaluated on first access and then cached, rather than when the fragment is constructed.
     */
    internal val postcodeLengthData by lazy {
        getPostcodeVm().postcodeLength
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DataBindingUtil.inflate<FormBinding>(inflater, R.layout.fragment_set_postcode, container, false)

    override fun getViewModelClass() = PostcodeViewModel::class.java

    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as PostcodeViewModel
        binding.viewModel = vm
    }

    private fun getPostcodeVm() = viewModel

    internal val locationListener = object : LocationEventListener {
        override fun locationEventReceived(event: LocationEvent) {
            when (event.type) {
                LocationEvent.EventType.UPDATED -> {
                    val postcode = LocationRepo.getPostalCodeForCurrentLocation()
                    // An empty postcode is still stored, which clears the field, after the user is
                    // told to type it in manually.
                    if (postcode.isEmpty()) notifyUserError("Unable to get post code from your location, please enter manually")
                    getPostcodeVm().postcode.value = postcode
                    viewModel.postcodeLength.value = 1
                    // Removing itself here stops later location updates from overwriting what the
                    // user types.
                    LocationManager.removeListener(this)
                }
                LocationEvent.EventType.REQUEST_FAILED -> {
                    getPostcodeVm().postcode.value = ""
                    viewModel.postcodeLength.value = 1
                    LocationManager.removeListener(this)
                }
                LocationEvent.EventType.PERMISSION_DENIED -> {
                    getPostcodeVm().postcode.value = ""
                    viewModel.postcodeLength.value = 1
                    LocationManager.removeListener(this)
                }
                else -> {
                    // no-op
                }
            }
        }
    }
}
