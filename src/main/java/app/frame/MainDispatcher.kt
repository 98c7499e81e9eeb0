/*
 * Base type for a main coroutine dispatcher that also implements Delay.
 */
package app.frame

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
abstract class MainDispatcher : MainCoroutineDispatcher(), Delay
