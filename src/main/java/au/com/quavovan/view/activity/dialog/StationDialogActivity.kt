/*
 * Shows a dialog for one station passed as "extra_station_id" and reports the user's choice
 * through setResult. The view model's errorMessage holds the station id, and its dismissed holds
 * the favourite state. The positive action toggles both that flag and the favourite in
 * StationRepo. The negative action reports "dialog_recently_played", and dismiss returns
 * RESULT_CANCELED.
 */
package au.com.quavovan.view.activity.dialog

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import au.com.quavovan.R
import au.com.quavovan.model.stations.StationRepo
import activities.BaseActivity
import app.databinding.ModelBinding
import app.ui2.StatusViewModel
import app.ui2.StatusViewModel.StatusListener

open class StationDialogActivity : BaseActivity(), StatusListener {

    final override fun onDismiss() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    final override fun onPositive() {
        intent.putExtra("extra_type", "dialog_favourite")

        // The station id set in onCreate; toString() yields "null" if it was never set.
        val station = viewModel.errorMessage.value.toString()
        // The !! throws if no station extra gave dismissed a value in onCreate.
        viewModel.dismissed.value = !viewModel.dismissed.value!!

        if (StationRepo.isFavouriteStation(station)) {
            StationRepo.removeFromFavourites(station)
        } else {
            StationRepo.addToFavourites(station)
        }

        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    final override fun onNegative() {
        intent.putExtra("extra_type", "dialog_recently_played")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    lateinit var binding: ModelBinding
    lateinit var viewModel: StatusViewModel


    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isCoreUninitialised() is true, onCreate stops here and binding and viewModel stay
        // unset.
        if (isCoreUninitialised()) return

        binding = DataBindingUtil.setContentView(this, R.layout.activity_station_dialog)
        viewModel = ViewModelProvider(this).get(StatusViewModel::class.java)
        (viewModel as StatusViewModel).apply {
            listener = this@StationDialogActivity
        }

        val b: Bundle? = intent.extras
        if (b != null) {
            b.getString("extra_station_id")?.also {
                // The listener is this activity, so this binds the view model into the layout
                // before its values are set.
                viewModel.listener?.bindViewModel(viewModel)

                viewModel.errorMessage.value = it
                viewModel.dismissed.value =
                    StationRepo.isFavouriteStation(viewModel.errorMessage.value.toString())
            }
        }

        binding.lifecycleOwner = this

        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    final override fun bindViewModel(vm: ViewModel) {
        binding.setModel(vm as StatusViewModel)
    }

    final override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }
}
