/*
 * Wraps an exploration target as a touch-exploration listener whose identity is the target, so
 * equal targets give equal listeners. On each state change it reaches the target's
 * EndIconController. For a field whose edit text has no key listener, it switches the end icon's
 * accessibility importance.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.EndIconListener;
import com.google.android.material.textfield.TextInputLayout;

import fb.EndIconController;

import java.util.WeakHashMap;

import s0.ViewCompat;
import s0.ViewPropertyAnimatorCompat;

public final class TouchExplorationStateListener implements AccessibilityManager.TouchExplorationStateChangeListener {
	public final ExplorationTarget explorationTarget;

	public TouchExplorationStateListener(ExplorationTarget explorationTarget) {
		this.explorationTarget = explorationTarget;
	}

	/**
	 * Equality follows the target, so removal works with a new instance. hashCode matches it.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TouchExplorationStateListener)) {
			return false;
		}
		TouchExplorationStateListener touchExplorationStateListener = (TouchExplorationStateListener) obj;
		return this.explorationTarget.equals(touchExplorationStateListener.explorationTarget);
	}

	@Override
	public final int hashCode() {
		return this.explorationTarget.hashCode();
	}

	@Override
	public final void onTouchExplorationStateChanged(boolean enabled) {
		// A target that is not an EndIconListener throws ClassCastException here.
		EndIconController endIconController = ((EndIconListener) this.explorationTarget).controller;
		TextInputLayout inputLayout = endIconController.inputLayout;
		if (inputLayout != null) {
			AutoCompleteTextView editText = (AutoCompleteTextView) inputLayout.getEditText();
			// Only non-editable fields hide the end icon from accessibility while touch exploration is on
			if (editText != null && editText.getKeyListener() == null) {
				WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.sViewPropertyAnimatorMap;
				// 2 and 1 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and YES. When exploration turns
				// off, the icon becomes important again.
				ViewCompat.Api16Impl.setImportantForAccessibility(endIconController.endIconView, enabled ? 2 : 1);
			}
		}
	}
}
