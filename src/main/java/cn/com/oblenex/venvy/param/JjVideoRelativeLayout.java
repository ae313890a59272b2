/*
 * A layout view that only re-exposes its superclass under this package, with both constructors
 * passing their arguments straight through.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;

public class JjVideoRelativeLayout extends cn.com.oblenex.venvy.c.a {
    public JjVideoRelativeLayout(Context context) {
        super(context);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
