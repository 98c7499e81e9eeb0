package handler;

/**
 * Click listener of a bound view, as {@link callback.ClickListener}, for the bindings that name it
 * here: passes the click on to its listener with the source id it was made with.
 */
public final class ClickHandler extends callback.ClickListener {

    public ClickHandler(ClickListener listener, int sourceId) {
        super(listener, sourceId);
    }

    /** Handles the clicks of the views with the given source id; by default none. */
    public interface ClickListener extends callback.ClickListener.ClickHandler {
        @Override
        default void onClick(int sourceId) {
        }
    }
}
