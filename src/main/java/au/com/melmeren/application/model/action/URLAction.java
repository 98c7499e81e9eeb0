/*
 * Wraps a single URL as an action, and compares and hashes it together with the inherited Action
 * state so that equal instances hash alike.
 */
package au.com.melmeren.application.model.action;

import sdk.point.core.model.action.base.Action;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URLAction extends Action implements Serializable {
    private String url;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof URLAction)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        URLAction urlAction = (URLAction) obj;
        String url = this.url;
        String otherUrl = urlAction.url;
        if (url != null ? !url.equals(otherUrl) : otherUrl != null) {
            return false;
        }
        return true;
    }

    public String getUrl() {
        return this.url;
    }

    public int hashCode() {
        // Starts from the base hash times 31 and adds the URL's hash, with 0 for a null URL,
        // mirroring the two checks made in equals.
        int hashCode = super.hashCode() * 31;
        String url = this.url;
        return hashCode + (url != null ? url.hashCode() : 0);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class=" + getClass().getSimpleName());
        sb.append(":actionName=" + getActionName());
        try {
            // The URL is percent-encoded for the log text, e.g. "a b/c" becomes "a+b%2Fc". Every
            // Java platform must support UTF-8, and if the exception were raised the method would
            // return null rather than a partial string.
            sb.append(":url=" + (this.url != null ? URLEncoder.encode(this.url, "UTF-8") : null));
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
        sb.append(":id=" + getID());
        return sb.toString();
    }
}
