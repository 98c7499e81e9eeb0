/*
 * Declares an empty public class with no fields or methods.
 */
package au.com.quavovan;

public class DataBindingInfo {

}
