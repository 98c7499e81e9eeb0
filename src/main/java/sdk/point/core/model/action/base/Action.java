/*
 * Adds a mutable action name to an identified entity and folds it into equality and hashing, so
 * same-class actions with equal ids still differ by name.
 */
package sdk.point.core.model.action.base;

import sdk.internal.core.model.IdentifiableEntity;

import java.io.Serializable;

/**
 * Something a rule does when it fires. Equality is by class, id and action name.
 */
public abstract class Action extends IdentifiableEntity implements Serializable {

    private String actionName;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    @Override
    public boolean equals(Object o) {
        // The parent already rejects null and other classes, so the cast below cannot fail.
        if (!super.equals(o)) return false;
        Action action = (Action) o;
        return actionName != null ? actionName.equals(action.actionName) : action.actionName == null;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (actionName != null ? actionName.hashCode() : 0);
    }
}
