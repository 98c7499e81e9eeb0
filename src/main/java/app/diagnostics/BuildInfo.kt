/*
 * Holds an app build's version code, name and type, and prints them as a multi-line label.
 */
package app.diagnostics

class BuildInfo(
        val versionCode: Long,
        val versionName: String?,
        val buildType: String?
) {
    override fun toString(): String {
        return "Build Info:\nversionName='$versionName'\nverisionCode=$versionCode\nbuildType='$buildType'"
    }
}
