package a7

/** Base of the debug manager object. */
abstract class g_2
