/*
 * Gson-mapped configuration. Screen keys map to pages, each with a name and parameters. Provider
 * keys map to global parameters and event mappings, each with a name and parameters. Every field
 * is nullable and stays null when the JSON omits it.
 */
package com.renvolia.framework.analytics.model

import com.google.gson.annotations.SerializedName

class AnalyticsMap {
    @SerializedName("screen_names")
    var screenNames: HashMap<String, Page>? = null

    var providers: HashMap<String, Provider>? = null

    class Page {
        var name: String? = null
        var parameters: HashMap<String, String>? = null
    }

    class Provider {
        @SerializedName("global_parameters")
        var globalParameters: HashMap<String, String>? = null

        @SerializedName("event_mappings")
        var eventMappings: HashMap<String, Event>? = null

        class Event {
            var name: String? = null
            var parameters: HashMap<String, String>? = null
        }
    }

}
