package logging

/** The logger that keeps the cached log files (app_log.txt ...). */
typealias FileLogger = app.logging.AimLogger
