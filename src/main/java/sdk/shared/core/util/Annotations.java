package sdk.shared.core.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotations shared by the SDK's modules.
 */
public final class Annotations {

    private Annotations() {
    }

    /**
     * Marks a member meant for the SDK's own use, not for apps.
     */
    @Documented
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.METHOD)
    public @interface Internal {
    }
}
