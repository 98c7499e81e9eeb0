package app.imageloader

import app.image.ImageLoader

/**
 * Makes a new image loader for each image the player shows (notification and media-session art).
 */
fun interface ImageLoaderFactory {
    fun newInstance(): ImageLoader
}
