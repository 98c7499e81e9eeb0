package app.kotlin

import java.io.Serializable

/** Base of the app's named function objects; [arity] is the number of arguments invoke takes. */
abstract class LambdaBase(val arity: Int) : Serializable
