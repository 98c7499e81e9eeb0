package app.hooks

/** A set of hooks; [Hook] marks a member of it. */
object HookSet {
    interface Hook
}
