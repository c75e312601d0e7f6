package com.mivorio.dev661623.app1023279;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

/**
 * Base of every screen: sets the content view and the toolbar, shows Up when the parent can be
 * reached and records a screen view on each resume.
 */
public abstract class MivorioActivity extends Activity {

    /**
     * Answers whether a screen's parent can be reached: one of its parent class names is an
     * activity that this app declares.
     */
    public static class ReachabilityChecker {

        /** The style ("material" on every screen) does not change the answer. */
        public boolean isReachable(MivorioActivity activity, String style) {
            return activity.findParent() != null;
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setActionBar(findViewById(R.id.toolbar));
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        // The action bar, the toolbar when it is enabled, shows the activity's title.
        setTitle(titleId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This log line stands in for the analytics service, which the app does not include.
        Log.i("Analytics", "screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parent = item.getItemId() == android.R.id.home ? findParent() : null;
        if (parent != null) {
            // Back to the parent already on the stack, not a second copy of it
            startActivity(new Intent().setClassName(this, parent)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The first parent class name that this app declares as an activity, or null. */
    private String findParent() {
        for (String name : getParentClassNamesArray()) {
            try {
                getPackageManager().getActivityInfo(new ComponentName(this, name), 0);
                return name;
            } catch (PackageManager.NameNotFoundException e) {
                // Not an activity of this app: the next name is tried
            }
        }
        return null;
    }
}
