/*
 * An abstract Android Service base that adds no members of its own.
 */
package app.service

import android.app.Service

abstract class BaseActionService : Service()
