package sdk.internal.core.model;

import java.io.Serializable;

/**
 * A model object known by a string id. Two entities are equal when they are of the same class
 * and have equal ids (two null ids are equal).
 */
public abstract class IdentifiableEntity implements Serializable {

    private final String id;

    protected IdentifiableEntity() {
        this(null);
    }

    protected IdentifiableEntity(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IdentifiableEntity that = (IdentifiableEntity) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
