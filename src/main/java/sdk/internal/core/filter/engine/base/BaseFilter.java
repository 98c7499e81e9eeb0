package sdk.internal.core.filter.engine.base;

import android.content.Context;

import java.util.UUID;

/**
 * A rule condition evaluated against a set of inputs of type T. Each filter has its own id and
 * names the criterion provider that supplies its inputs.
 */
public abstract class BaseFilter<T> {

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }

    /**
     * True when the condition holds for the given inputs.
     */
    public abstract boolean evaluateInternal(Context context, T input);

    /**
     * Key of the criterion provider whose values this filter is evaluated against.
     */
    public abstract String getCriterionProviderKey();
}
