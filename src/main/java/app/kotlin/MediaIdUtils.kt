package app.kotlin

import au.com.quavovan.androidauto.MediaIDHelper

/** Media ids of the form "category|id": the part of the merged CollectionUtils, which does not build, that the media browser calls. */
object MediaIdUtils {
    @JvmStatic
    fun getSecondLastSegment(musicID: String): String? = MediaIDHelper.extractMusicIDFromMediaID(musicID)
}
