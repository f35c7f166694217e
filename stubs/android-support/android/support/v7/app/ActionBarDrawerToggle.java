// Small stand-in for the Android support library class android.support.v7.app.ActionBarDrawerToggle,
// written for this app's build; it is not the support library itself. It is only a
// DrawerLayout.DrawerListener whose callbacks do nothing, for the app to override. Like the real
// class, creating it does not register it: it hears about the drawer only once it is passed to
// DrawerLayout.addDrawerListener / setDrawerListener. It draws no hamburger icon.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    /**
     * Every argument is ignored, so the toolbar's navigation button opens no drawer, unlike the
     * library's toggle.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
