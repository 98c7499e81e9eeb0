/*
 * Shows how much data the current station's low and high quality streams use per hour. The
 * fragment creates a DataSizeFormatter model, binds it, and fills name from the low rate and size
 * from the high rate, both passed through formatBytes. It then sets the toolbar title through the
 * grandparent ChildContainerFragment.
 */
package app.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.databinding.AbstractTwoTextBinding
import app.kotlin.Logger2
import app.elderix.DataSizeFormatter
import app.lifecycle.BoundController.BindingCallback
import au.com.quavovan.R
import au.com.quavovan.model.stations.StationRepo

class DataUsageFragment : Fragment(), BindingCallback<DataSizeFormatter> {
    private lateinit var binding: AbstractTwoTextBinding

    override fun bindViewModel(viewModel: ViewModel) {
        binding.viewModel = viewModel as DataSizeFormatter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger2.log(this, "onCreateView()")
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_more_data_usage,
            container,
            false
        )

        val viewModel = ViewModelProvider(this).get(DataSizeFormatter::class.java)
        viewModel.view = this
        bindViewModel(viewModel)

        // Example: a rate of 64000 bits per second gives 64000 × 3600 / 8 = 28,800,000 bytes per
        // hour. A missing station, a missing rate or a failed toLong all give 0.
        viewModel.name.value = DataSizeFormatter.formatBytes(
                StationRepo.getCurrentStation()?.lowQualityStreamRate?.let {
                    try {
                        // per-second bit rate to bytes per hour
                        it.toLong() * 60L * 60L / 8L
                    } catch (e: Exception) {
                        0L
                    }
                } ?: 0L
        )

        // Same conversion as above for the high quality rate, with the same fallback to 0.
        viewModel.size.value =
                DataSizeFormatter.formatBytes(StationRepo.getCurrentStation()?.let { station ->
                    station.highQualityStreamRate?.let {
                        try {
                            // per-second bit rate to bytes per hour
                            station.highQualityStreamRate!!.toLong() * 60L * 60L / 8L
                        } catch (e: Exception) {
                            0L
                        }
                    }
                } ?: 0L)

        // Lets LiveData changes on the model reach the bound layout only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner

        (parentFragment?.parentFragment as? ChildContainerFragment)?.updateTitle(getString(R.string.more_data_usage))

        return binding.root
    }
}
