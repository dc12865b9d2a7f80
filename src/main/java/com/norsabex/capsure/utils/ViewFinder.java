/*
 * Walks up a view's parent chain to find a related view, by id or by type. Both casts are
 * unchecked, so a wrong T fails in the caller's code.
 */
package com.norsabex.capsure.utils;

import android.view.View;
import android.view.ViewParent;

public class ViewFinder {
    public static <T> T findAncestorById(View v, int resId, int level){
        View parent = v;
        while(level-- > 0){
            ViewParent targetParent = parent.getParent();
            if (targetParent != null && targetParent instanceof View) {
                parent = (View) targetParent;  
                // findViewById searches each ancestor's whole subtree, so the result can be a
                // sibling or a cousin of v, not only an ancestor. A level of 0 returns null.
                View viewById = parent.findViewById(resId);
                if (viewById != null) return (T) viewById;
            } else {
                break;
            }
        }

        return null;
    }

    public static <T> T findAncestorByType(View v, Class<T> ancestor) {
        View parent = v;
        while(true){
            ViewParent target = parent.getParent();
            if (target == null)
                return null;

            // Parents that are not Views are also tested before the walk stops.
            if (ancestor.isInstance(target)) {
                return (T) target;
            }

            if(target instanceof View) {
                parent = (View) target;
            } else {
                break;
            }
        }

        return null;
    }
}
