package com.renvolia.framework.player;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the playback notification: each has a title, an intent action suffix (appended
 * to the package name, e.g. ".action.PLAY"), an icon and a layout. The compact view shows the
 * buttons at the given indexes.
 */
public class MediaButtonConfig {

    public static class Button {
        public final String title;
        public final String action;
        public final int iconResId;
        public final int layoutResId;

        Button(String title, String action, int iconResId, int layoutResId) {
            this.title = title;
            this.action = action;
            this.iconResId = iconResId;
            this.layoutResId = layoutResId;
        }
    }

    public final List<Button> buttons = new ArrayList<>();
    public int[] compactViewButtonIndexes = new int[0];

    public void addButton(String title, String action, int iconResId, int layoutResId) {
        buttons.add(new Button(title, action, iconResId, layoutResId));
    }

    public void setCompactViewButtonIndexes(int[] indexes) {
        this.compactViewButtonIndexes = indexes == null ? new int[0] : indexes;
    }
}
