package activities

/** An activity the lifecycle manager remembers as the current managed one. */
interface ManagedActivity
