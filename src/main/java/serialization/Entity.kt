package serialization

/** Marks a class stored in the realtime database; unknown keys are ignored when it is read. */
typealias Entity = com.google.firebase.database.IgnoreExtraProperties
