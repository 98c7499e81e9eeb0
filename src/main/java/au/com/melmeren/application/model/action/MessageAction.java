/*
 * Holds the icon link, message and title for an action that shows a message, on top of whatever
 * the base Action holds. Instances are filled through setters. equals compares them field by field
 * after the base class's own check, and toString prints the action name, message, title and id for
 * logging.
 */
package au.com.melmeren.application.model.action;

import sdk.point.core.model.action.base.Action;

import java.io.Serializable;

public final class MessageAction extends Action implements Serializable {
    private String iconURL;
    private String message;
    private String title;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageAction)) {
            return false;
        }
        // The base Action comparison runs before any local field, so two messages with identical
        // text and title still differ when their inherited state differs.
        if (!super.equals(obj)) {
            return false;
        }
        MessageAction messageAction = (MessageAction) obj;
        String iconURL = this.iconURL;
        // Each string field is compared null-safely: two nulls match, and a null against a
        // non-null value never does.
        if (iconURL == null ? messageAction.iconURL != null : !iconURL.equals(messageAction.iconURL)) {
            return false;
        }
        String message = this.message;
        if (message == null ? messageAction.message != null : !message.equals(messageAction.message)) {
            return false;
        }
        String title = this.title;
        String otherTitle = messageAction.title;
        boolean equal;
        if (title != null) {
            equal = title.equals(otherTitle);
        } else {
            equal = otherTitle == null;
        }
        return equal;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * iconURL is not printed, and a null message or title appears as the text null, e.g.
     * :title=null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class=" + MessageAction.class.getSimpleName());
        sb.append(":actionName=" + getActionName());
        sb.append(":message=" + this.message);
        sb.append(":title=" + this.title);
        sb.append(":id=" + getID());
        return sb.toString();
    }
}
