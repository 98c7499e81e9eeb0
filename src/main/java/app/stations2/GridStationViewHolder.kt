/*
 * Grid cell holder that keeps its station item binding.
 */
package app.stations2

import app.viewmodel.StationViewModel
import app.databinding.StationItemBinding as RowGridStationBinding

class GridStationViewHolder(val binding: RowGridStationBinding) :
    BaseStationViewHolder<StationViewModel>(binding.root)
