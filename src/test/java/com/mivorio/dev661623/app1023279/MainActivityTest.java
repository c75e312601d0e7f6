/*
 * Checks the launcher list against the manifest's screens and that choosing an entry opens a
 * screen whose toolbar title is that entry's label.
 */
package com.mivorio.dev661623.app1023279;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsTheScreensAndOpensTheOneChosen() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = launcher.getListView();
        // 14 entries: the declared screens without the launcher itself.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(launcher.getString(R.string.Youtube185604_activity_title), list.getAdapter().getItem(0).toString());
        assertEquals(launcher.getString(R.string.Youtube185846_activity_title), list.getAdapter().getItem(13).toString());

        // The first and last entries check both ends of the manifest order.
        for (int position : new int[] {0, 13}) {
            shadowOf(list).performItemClick(position);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            // The captured intent is built into the named activity by hand, since Robolectric does
            // not start it.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            assertEquals(list.getAdapter().getItem(position).toString(),
                    ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }
}
