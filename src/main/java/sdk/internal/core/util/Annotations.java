package sdk.internal.core.util;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotations of the SDK's model classes.
 */
public final class Annotations {

    private Annotations() {
    }

    /**
     * Marks a getter or setter that GeoJSON reading and writing goes through.
     */
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface GeoJsonAccessor {
    }
}
