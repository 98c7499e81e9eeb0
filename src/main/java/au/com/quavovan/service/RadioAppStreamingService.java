/*
 * Subclasses the framework's StreamingService without adding or overriding any behaviour.
 */
package au.com.quavovan.service;

import com.renvolia.framework.player.StreamingService;

public class RadioAppStreamingService extends StreamingService {
}
