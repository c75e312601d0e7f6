/*
 * Tests the shared screen base: Up navigation to the first declared parent, no Up arrow when no
 * parent class name matches an activity of the app, and one analytics log line per resume.
 */
package com.mivorio.dev661623.app1023279;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MivorioActivityTest {

    /** A screen whose parent class names name no activity of this app. */
    public static class Orphan extends Youtube185840 {
        @Override
        public String[] getParentClassNamesArray() {
            // findParent gets NameNotFoundException for this name, so it returns null and Up stays
            // off.
            return new String[] {"com.mivorio.dev661623.app1023279.NoSuchActivity"};
        }
    }

    private static ImageButton upButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Returns the first ImageButton child, taken here as the navigation button; null when
            // there is none.
            if (toolbar.getChildAt(i) instanceof ImageButton) return (ImageButton) toolbar.getChildAt(i);
        }
        return null;
    }

    @Test
    public void upReturnsToTheLauncher() {
        Youtube185757 screen = Robolectric.buildActivity(Youtube185757.class).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());

        // Clicking it reaches onOptionsItemSelected as android.R.id.home, which starts the parent
        // and finishes the screen.
        upButton(toolbar).performClick();
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noUpWhenNoParentIsDeclared() {
        Orphan screen = Robolectric.buildActivity(Orphan.class).setup().get();
        // The style argument is ignored; the answer comes from findParent alone.
        assertFalse(new MivorioActivity.ReachabilityChecker().isReachable(screen, "material"));
        assertNull(((Toolbar) screen.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void eachResumeRecordsAScreenView() {
        ActivityController<Youtube185841> controller = Robolectric.buildActivity(Youtube185841.class).setup();
        // setup() already resumed once, so this second resume makes two log lines.
        controller.pause().resume();
        List<ShadowLog.LogItem> views = ShadowLog.getLogsForTag("Analytics");
        assertEquals(2, views.size());
        String title = controller.get().getString(R.string.Youtube185841_activity_title);
        // Only the later line is checked to name the screen's title.
        assertTrue(views.get(1).msg.contains("YouTube") && views.get(1).msg.contains(title));
    }
}
