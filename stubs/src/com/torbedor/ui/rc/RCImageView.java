// Stand-in for the host app's widget com.torbedor.ui.rc.RCImageView (a rounded-corner image view): a plain ImageView.
package com.torbedor.ui.rc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
