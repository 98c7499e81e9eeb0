package androidx.activity.result;

/**
 * Shared string-joining helpers under their short names.
 */
public final class d_2 {

    private d_2() {
    }

    /** Returns {@code prefix} followed by {@code value}. */
    public static String g(String prefix, Object value) {
        return prefix + value;
    }

    /** Returns {@code first} followed by {@code second}. */
    public static String h(String first, String second) {
        return first + second;
    }

    /** Appends {@code value} then {@code suffix} to {@code builder} and returns its text. */
    public static String i(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
