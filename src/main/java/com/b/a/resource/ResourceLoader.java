/*
 * Loads one Android resource of a chosen kind by id and returns it as a plain Object, so the
 * caller passes the kind and casts the result itself. Each enum case maps to one Resources or
 * AnimationUtils call, and primitive results such as booleans, ints and floats come back boxed.
 */
package com.b.a.resource;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResourceLoader {
	
    /**
     * Returns null without reading anything when the context is null or the id is below 1; a kind
     * with no case in the switch also leaves the result null.
     */
    public static Object loadResource(ResourceType type, Context context, int resId) {
        if (context == null || resId < 1) return null;
        Object res = null;
        // For example, Dimension returns a Float from getDimension, while DimensionPixelSize
        // returns an Integer from getDimensionPixelSize.
        switch (type) {

        case Animation:
            res = AnimationUtils.loadAnimation(context, resId);
            break;
        case Boolean:
            res = context.getResources().getBoolean(resId);
            break;
        case Color:
            res = context.getResources().getColor(resId);
            break;
        case ColorStateList:
            res = context.getResources().getColorStateList(resId);
            break;
        case Dimension:
            res = context.getResources().getDimension(resId);
            break;
        case DimensionPixelOffset:
            res = context.getResources().getDimensionPixelOffset(resId);
            break;
        case DimensionPixelSize:
            res = context.getResources().getDimensionPixelSize(resId);
            break;
        case Drawable:
            res = context.getResources().getDrawable(resId);
            break;
        case Integer:
            res = context.getResources().getInteger(resId);
            break;
        case IntArray:
            res = context.getResources().getIntArray(resId);
            break;
        case Movie:
            res = context.getResources().getMovie(resId);
            break;
        case String:
            res = context.getResources().getString(resId);
            break;
        case StringArray:
            res = context.getResources().getStringArray(resId);
            break;
        case Text:
            res = context.getResources().getText(resId);
            break;
        case TextArray:
            res = context.getResources().getTextArray(resId);
            break;
        case Xml:
            res = context.getResources().getXml(resId);
            break;
        }
        return res;
    }
}
