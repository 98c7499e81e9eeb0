/*
 * Holds one chosen host name and its default timeout, which start at preset values.
 */
package app.hosts

class HostConfig {
    var host = "host1.example"
    var defaultTimeout = 30
}
