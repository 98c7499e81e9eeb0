package delegate

import apphelper.AppComponentHelper

/** The app's helper for the Android Auto lock screen (RadioAppMediaBrowserService's LockScreenConfig). */
class LockScreenDelegate : AppComponentHelper
