// Small stand-in for the Android design support library class
// android.support.design.widget.AppBarLayout, written for this app's build; it is not the
// library itself. It is a vertical LinearLayout with no scrolling behaviour.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
