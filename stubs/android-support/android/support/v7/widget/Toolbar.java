// Small stand-in for the Android support library class android.support.v7.widget.Toolbar,
// written for this app's build; it is not the support library itself. It is just the framework
// android.widget.Toolbar under the support name, so layouts can refer to it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
