package app.validation

import android.util.Patterns

/** Whether this text is a well-formed email address; null or blank is not. */
fun CharSequence?.isValidEmail(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this.trim()).matches()
