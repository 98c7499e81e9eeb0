/*
 * Holds the message shown for an app restriction, with Scope naming its kinds.
 */
package app.restriction

class Restriction(scope:Scope,val message:String) {
    enum class Scope { ALL_DEVICES,API_VERSION,APP_VERSION_CODE,DEVICE_MODEL }
}
