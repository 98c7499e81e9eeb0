/*
 * Exception type for a new social sign-up attempt; it carries no message or cause.
 */
package au.com.quavovan.model.login

class NewSocialSignUpAttemptException: Exception()
