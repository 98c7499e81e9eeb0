package app.list

import app.favourites.FavouriteGridFragment
import au.com.quavovan.viewmodel.fragment.favourite.FavouriteFragmentVM

/**
 * The favourites grid's view model: [FavouriteFragmentVM] bound to a [FavouriteGridFragment].
 */
class GridViewModel : FavouriteFragmentVM<GridViewModel, FavouriteGridFragment>()
