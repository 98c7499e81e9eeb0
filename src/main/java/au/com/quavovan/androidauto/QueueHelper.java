/*
 * Subclasses the framework QueueHelper without adding or overriding any members.
 */
package au.com.quavovan.androidauto;

public class QueueHelper extends com.renvolia.framework.androidauto.QueueHelper {

}
