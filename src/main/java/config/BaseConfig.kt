package config

/** Base of the settings objects handed to factories (for example DatabaseConfig). */
abstract class BaseConfig
