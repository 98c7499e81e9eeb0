/*
 * Supplies a fresh AgentConfig each time a start event reaches GfkAnalyticsProvider.
 */
package app.gfk

interface AgentConfigProvider {
    fun newAgentConfigInstance(): AgentConfig
}
