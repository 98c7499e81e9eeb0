/*
 * View holder that keeps the station player binding.
 */
package app.stations2

import stations.StationPlayerViewModel
import app.databinding.StationPlayerBaseBinding

class StationViewHolder(val binding: StationPlayerBaseBinding) :
    BaseStationViewHolder<StationPlayerViewModel>(binding.root)
