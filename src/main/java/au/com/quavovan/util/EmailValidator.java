package au.com.quavovan.util;

import java.util.regex.Pattern;

/** Checks that a string looks like an e-mail address (local part, "@", dotted domain). */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");

    public boolean validate(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
