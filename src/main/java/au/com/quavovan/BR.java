package au.com.quavovan;

/**
 * Ids of the bindable properties. Id 0 stands for a change of the whole object.
 */
public class BR {
    public static final int _all = 0;
}
