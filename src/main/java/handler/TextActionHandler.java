package handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Done-key action a binding hands to its edit text: each press is passed on to the binding's
 * {@link TextActionListener}.
 */
public final class TextActionHandler implements Function0<Unit> {

    /** Receives the done-key presses; a binding without a done expression keeps the no-op. */
    public interface TextActionListener {
        default void onTextAction() {
        }
    }

    private final TextActionListener listener;

    public TextActionHandler(TextActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Unit invoke() {
        listener.onTextAction();
        return Unit.INSTANCE;
    }
}
