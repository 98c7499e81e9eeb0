package apphelper

import componenthelper.ComponentHelper

/** The app's side of a component's helper (LockScreenConfig takes one). */
interface AppComponentHelper : ComponentHelper
