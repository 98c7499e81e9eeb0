/*
 * BoundController with an Any callback type and no members of its own.
 */
package app.viewmodel2

import app.lifecycle.BoundController

class PlaceholderViewModel : BoundController<Any>()
