/*
 * Builds the launcher list from the package's own activity entries, read through PackageManager,
 * leaving out the launcher itself. Class names and labels go into two lists filled in the same
 * loop, so a list position indexes both: the adapter shows the label and a click starts the
 * activity by class name.
 */
package com.mivorio.dev661623.app1023279;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** The launcher: lists the app's screens by title and opens the one chosen. */
public class MainActivity extends ListActivity {

    /** The screens, in the order the manifest declares them. */
    private final List<String> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager = getPackageManager();
        List<CharSequence> titles = new ArrayList<>();
        try {
            for (ActivityInfo screen : packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                // Without this skip the launcher would list itself.
                if (screen.name.equals(getClass().getName())) continue;
                screens.add(screen.name);
                titles.add(screen.loadLabel(packageManager));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // setClassName with this context targets an activity of the same package.
        startActivity(new Intent().setClassName(this, screens.get(position)));
    }
}
