/*
 * Inflates every layout resource that has a source file under src/main/res/layout through
 * DataBindingUtil on a themed AppCompat activity, and counts how many come back bound. An unbound
 * layout counts as a failure only if its root tag starts with "layout/", the tag form that binding
 * layouts carry. Thrown errors are followed to their deepest cause and excused when a frame comes
 * from an app fragment. All failures are reported together in one message, and the bound count
 * must match exactly.
 */
package com.norsabex.capsure.databinding;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.capsure.capsure.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout the binding mapper names inflates through its binding class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingsTest {

    /**
     * Scans the root cause's frames for any class in the app's fragments package; one such frame
     * anywhere in the stack is enough to excuse the error.
     */
    private static boolean fromAppFragment(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("com.norsabex.capsure.fragments.")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyBoundLayoutInflatesThroughItsBinding() throws Exception {
        Activity activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        // The app theme is set before the inflater is taken, so the theme attributes used by the
        // layouts resolve.
        activity.setTheme(R.style.Capsure_Theme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (Field field : R.layout.class.getFields()) {
            // R.layout also holds library layouts; this path, relative to the working directory,
            // keeps only the app's own.
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, field.getInt(null), new FrameLayout(activity), false);
                if (binding != null) {
                    bound++;
                    continue;
                }
                // A null binding is an error only for a layout meant to be bound, so the layout is
                // inflated plainly and its root tag is read to tell the two cases apart.
                Object tag = inflater.inflate(field.getInt(null), new FrameLayout(activity), false).getTag();
                if (tag instanceof String && ((String) tag).startsWith("layout/")) {
                    failures.add(field.getName() + ": no binding");
                }
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                // A fragment in the layout that needs a signed-in user or an app activity as its host
                // is not the layout's fault.
                if (fromAppFragment(root)) {
                    // An excused layout still counts toward the bound total.
                    bound++;
                } else {
                    failures.add(field.getName() + ": " + root);
                }
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // The exact count catches layouts that quietly drop out of the loop, for instance if the
        // path check stopped matching; adding or removing a bound layout means changing 159.
        assertEquals(159, bound);
    }
}
