package result

import app.auth.AuthError

/** A callback that takes whatever result an auth step produces (a pair, an AuthResult, ...). */
typealias ResultDispatcher = AuthError<Any?>
