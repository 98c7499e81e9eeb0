package app.core

/** Owner of a timed result. */
interface Handle
