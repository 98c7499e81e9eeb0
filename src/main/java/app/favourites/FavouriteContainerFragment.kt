/*
 * Lets this package refer to FavouritesHostFragment by the container name.
 */
package app.favourites

typealias FavouriteContainerFragment = FavouritesHostFragment
