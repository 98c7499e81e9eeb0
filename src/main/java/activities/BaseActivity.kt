package activities

/**
 * The app.activity.BaseActivity that screens extend by this name, with the check that tells a
 * subclass to stop its own set-up while the app restarts.
 */
open class BaseActivity : app.activity.BaseActivity() {

    /**
     * True when Core is not initialised: onCreate has then started a fresh launch, so the rest of
     * the subclass's set-up must be skipped.
     */
    fun shouldSkipCreate(): Boolean = isCoreUninitialised()
}
