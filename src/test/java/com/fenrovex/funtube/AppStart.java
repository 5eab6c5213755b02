/*
 * Boots the app the way a device would and prints what its first real screen shows. It finds the
 * launcher activity from the package manager, builds it, waits for the activity it starts, and
 * builds that one too. It then prints the title, the tab labels, the visible rows of the current
 * page and, if shown, the empty-list text. It asserts nothing.
 */
package com.fenrovex.funtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, then the screen it
 * opens, and prints what that screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Removing the copied database first means any printed rows come from the bundled asset
        // alone, not from rows left by other tests.
        Fixtures.freshStart();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by name from the launch intent, so the test follows whatever the
        // manifest declares; setup() takes the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // awaitStarted polls up to 500 times, 10 ms apart, so a start made from a background
        // thread is still caught; if nothing starts it returns null and the next line throws.
        Intent next = Fixtures.awaitStarted(splash);
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", title: " + screen.getTitle());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ViewPager pager = screen.findViewById(R.id.container);
        View page = pager.getChildAt(pager.getCurrentItem());
        RecyclerView list = page.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        // textView2 is the page's empty-list text, printed only when visible, so an empty list
        // prints that text in place of rows.
        TextView empty = page.findViewById(R.id.textView2);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
    }
}
