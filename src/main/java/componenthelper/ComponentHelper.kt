package componenthelper

/** A helper that the app hands to a configurable component through its config. */
interface ComponentHelper
