/*
 * Joins Named and FunctionType under one shared type parameter R.
 */
package app.reflect

import app.runtime.FunctionType

interface NamedCallable<R> : Named<R>, FunctionType<R>
