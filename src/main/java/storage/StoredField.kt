package storage

/** Marks a field that is part of the stored user record. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class StoredField
