package app.logging2

/** Log output threshold: a level writes every message whose level value is not above its own. */
enum class LogLevel(val value: Int) {
    NONE(0),
    ERROR(1),
    WARNING(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5);

    companion object {
        /** Levels by their value, as the LOG_LEVEL config gives them. */
        @JvmField
        val statuses: Map<Int?, LogLevel> = values().associateBy({ it.value as Int? }, { it })
    }
}
