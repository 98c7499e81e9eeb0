/*
 * An androidx.startup initializer that opens the "ModifiedDates" and "eTags" private shared
 * preferences and places them in Feed's companion. It returns the companion so that feeds can
 * cache HTTP validators.
 */
package com.renvolia.framework.feed

import android.content.Context
import android.util.Log
import androidx.startup.Initializer

class FeedInitializer : Initializer<Feed.Companion> {
    override fun create(context: Context): Feed.Companion {

        Log.d("AIM", "Feed : init")

        Feed.modifiedDates = context.applicationContext.getSharedPreferences(
            "ModifiedDates",
            Context.MODE_PRIVATE
        )

        Feed.eTags = context.applicationContext.getSharedPreferences(
            "eTags",
            Context.MODE_PRIVATE
        )

        return Feed

    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
