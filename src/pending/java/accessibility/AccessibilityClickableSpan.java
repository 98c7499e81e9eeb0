/*
 * When tapped, this clickable span asks the owner's accessibility node to perform the stored
 * action. It passes the span id in a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID, so the receiver
 * can tell which span was clicked.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {

	public final int spanId;
	public final ReflectionHelper owner;
	public final int action;

	public AccessibilityClickableSpan(int spanId, ReflectionHelper stringHelper, int i) {
		super();
		this.spanId = spanId;
		this.owner = stringHelper;
		this.action = i;
	}

	@Override
	public final void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
		this.owner.node.performAction(this.action, bundle);
	}
}
