package app.stations2

import app.viewmodel.StationViewModel
import au.com.quavovan.databinding.RowGridStationBinding

/**
 * Holds the grid row binding; its view model type is StationViewModel.
 */
class GridStationViewHolder(val binding: RowGridStationBinding) :
    BaseStationViewHolder<StationViewModel>(binding.root)
