// Small stand-in for the Android support library class android.support.v4.widget.DrawerLayout,
// written for this app's build; it is not the support library itself. It is a FrameLayout:
// children without a start/end layout_gravity are the content; a child whose layout_gravity is
// start/left (or end/right) is a drawer pane, kept INVISIBLE until it is opened. There is no
// dragging or animation; opening and closing happen at once and notify the drawer listeners.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    /** Told when a drawer pane is opened or closed. */
    public interface DrawerListener {
        /** slideOffset is 1 when the drawer has opened and 0 when it has closed. */
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private DrawerListener setListener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Replaces the listener given by the previous call of this method. */
    public void setDrawerListener(DrawerListener listener) {
        listeners.remove(setListener);
        setListener = listener;
        addDrawerListener(listener);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawerView(child)) {
            child.setVisibility(INVISIBLE);
        }
    }

    public void openDrawer(int gravity) {
        openDrawer(requireDrawer(gravity));
    }

    public void openDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (isDrawerOpen(drawerView)) {
            return;
        }
        drawerView.setVisibility(VISIBLE);
        // Drawn above the content whatever its place in the layout.
        bringChildToFront(drawerView);
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawerView, 1f);
            l.onDrawerOpened(drawerView);
        }
    }

    public void closeDrawer(int gravity) {
        closeDrawer(requireDrawer(gravity));
    }

    public void closeDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (!isDrawerOpen(drawerView)) {
            return;
        }
        drawerView.setVisibility(INVISIBLE);
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onDrawerSlide(drawerView, 0f);
            l.onDrawerClosed(drawerView);
        }
    }

    /** False when there is no drawer with that gravity. */
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    public boolean isDrawerOpen(View drawerView) {
        checkDrawer(drawerView);
        // Only visibility is read here, so a pane made VISIBLE elsewhere counts as open with no
        // listener told. The library keeps its own open state.
        return drawerView.getVisibility() == VISIBLE;
    }

    /** LEFT or RIGHT for a drawer pane (start/end resolved by layout direction), else 0. */
    private int drawerSide(View child) {
        if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return sideOf(gravity);
    }

    private int sideOf(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    private boolean isDrawerView(View child) {
        return drawerSide(child) != 0;
    }

    private View findDrawer(int gravity) {
        int side = sideOf(gravity);
        for (int i = 0; side != 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerSide(child) == side) {
                return child;
            }
        }
        return null;
    }

    private View requireDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException(
                    "No drawer view found with gravity " + Gravity.toString(gravity));
        }
        return drawer;
    }

    private void checkDrawer(View view) {
        if (view == null || view.getParent() != this || !isDrawerView(view)) {
            throw new IllegalArgumentException("View " + view + " is not a drawer of this layout");
        }
    }
}
