package sdk.shared.core.text;

/**
 * String tests.
 */
public final class StringChecks {

    private StringChecks() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
