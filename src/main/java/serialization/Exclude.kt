package serialization

/** The database mapper's exclusion mark: a getter or field so marked is not stored. */
typealias Exclude = com.google.firebase.database.Exclude
