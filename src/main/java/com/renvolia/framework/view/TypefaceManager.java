package com.renvolia.framework.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/** Loads typefaces from the app's assets once and hands them out by file name. */
public class TypefaceManager {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /** Loads "fonts/NAME" (or "NAME") from the assets; a font that can't be read is skipped. */
    public static void addTypeface(Context context, String name) {
        if (typefaces.containsKey(name)) return;
        for (String path : new String[]{"fonts/" + name, name}) {
            try {
                typefaces.put(name, Typeface.createFromAsset(context.getAssets(), path));
                return;
            } catch (RuntimeException ignored) {
            }
        }
    }
}
