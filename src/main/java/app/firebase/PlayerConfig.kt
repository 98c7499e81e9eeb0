package app.firebase

/** The signed-in Firebase account that a local user is filled from. */
typealias PlayerConfig = com.google.firebase.auth.FirebaseUser
