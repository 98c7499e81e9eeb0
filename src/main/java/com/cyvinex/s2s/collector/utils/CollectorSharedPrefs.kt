/*
 * Reads the private "Settings" shared preferences: one key holds a cached older JSON string, and
 * another holds an identifier that is generated and stored on first request, so later calls return
 * the same value.
 */
package com.cyvinex.s2s.collector.utils

import android.content.Context
import com.cyvinex.s2s.utils.IDGen

class CollectorSharedPrefs {
    companion object {
        const val SHARED_PREFS_FILE = "Settings"
        private const val SUI_ID = "suiId"
        private const val ID = "sui_ac_id"

        fun getCachedOldSuiJson(context: Context): String? {
            val settingsPreferences =
                context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE)
            return settingsPreferences.getString(SUI_ID, null)
        }

        fun getCachedIDOrCreateNew(context: Context): String {
            val settingsPreferences =
                context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE)
            // A missing entry and an empty one are treated the same, so a stored empty string is
            // also replaced by a fresh ID.
            var id = settingsPreferences.getString(ID, "") ?: ""
            if (id.isEmpty()) {
                id = IDGen.generateID()
                settingsPreferences.edit().putString(ID, id).apply()
            }
            return id
        }
    }
}
