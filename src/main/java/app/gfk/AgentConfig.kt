/*
 * Pairs the endpoint url and media id used to construct an S2SAgent.
 */
package app.gfk

data class AgentConfig(val url: String, val mediaId: String)
