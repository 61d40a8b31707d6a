/*
 * Turns a resource name into its integer id for one resource type. Each public method fixes the
 * type string, and all of them resolve against the calling context's own package. getViewId and
 * getId do the same lookup of an id-type resource.
 */
package com.obvivex.cynovel.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name, so that they work merged into any game's package.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier answers 0 when no resource of that name and type exists, so a misspelled
        // name gives 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }
}
