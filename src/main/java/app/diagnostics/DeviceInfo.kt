/*
 * Holds descriptive device attributes and prints them one per line for diagnostics.
 */
package app.diagnostics

class DeviceInfo(
        val manufacturer: String?,
        val brand: String?,
        val model: String?,
        val api_level: String,
        val resolution: String,
        val size: String,
        val density: String,
        val maxHeapSize: String
) {
    override fun toString(): String {
        // Each value is wrapped in quotes as given, so a null manufacturer, brand or model prints
        // as 'null'.
        return "Device Info:" +
                "\nmanufacturer='$manufacturer'" +
                "\nbrand='$brand'" +
                "\nmodel='$model'" +
                "\napi_level='$api_level'" +
                "\nresolution='$resolution'" +
                "\nsize='$size'" +
                "\ndensity='$density'" +
                "\nmaxHeapSize='$maxHeapSize'"
    }
}
