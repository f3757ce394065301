/*
 * Finds every source under src/main/java whose file name ends in Binding.java or Binding.kt and
 * turns its path into a class name. It then calls that class's static inflate(LayoutInflater,
 * ViewGroup, boolean) by reflection, in a fresh AppCompatActivity themed with AppTheme. Failures
 * are gathered instead of thrown, so one run reports every binding that cannot inflate.
 */
package com.jalleto.android.frame.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Every built *Binding class inflates its layout with the app theme (in an activity, for layouts holding a fragment). */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflates() throws IOException {
        Path src = Paths.get("src/main/java");
        List<String> classes;
        try (Stream<Path> files = Files.walk(src)) {
            classes = files.map(Path::toString)
                    .filter(p -> p.matches(".*Binding\\.(java|kt)"))
                    .map(p -> p.substring(src.toString().length() + 1, p.lastIndexOf('.')).replace('/', '.'))
                    .sorted().collect(Collectors.toList());
        }
        // An empty list would pass without checking anything, for instance from another working
        // directory, so it fails instead.
        assertFalse(classes.isEmpty());
        List<String> failures = new ArrayList<>();
        for (String name : classes) {
            try {
                // a fresh activity each: layouts holding a <fragment> add it to the activity's fragment manager
                ContextThemeWrapper context = new ContextThemeWrapper(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), R.style.AppTheme);
                Object binding = Class.forName(name).getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, LayoutInflater.from(context), new FrameLayout(context), false);
                if (binding == null) {
                    failures.add(name + ": null");
                }
            } catch (Throwable e) {
                // Reflection wraps the real error, e.g. in InvocationTargetException, so the
                // deepest cause is the one recorded.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(failures.size() + " of " + classes.size() + " failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
