/*
 * Registers and unregisters touch-exploration listeners for a target, and returns the
 * AccessibilityManager's boolean result.
 */
package accessibility;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListeners {
	public static boolean addTouchExplorationListener(AccessibilityManager accessibilityManager, ExplorationTarget explorationTarget) {
		return accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationStateListener(explorationTarget));
	}

	public static boolean removeTouchExplorationListener(AccessibilityManager accessibilityManager, ExplorationTarget explorationTarget) {
		// A new wrapper can remove the one added earlier because TouchExplorationStateListener
		// bases its equality and hash only on the wrapped target.
		return accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationStateListener(explorationTarget));
	}
}
