package ui

/** A screen of the app: an activity whose lifecycle the app's framework follows. */
interface AppScreen
