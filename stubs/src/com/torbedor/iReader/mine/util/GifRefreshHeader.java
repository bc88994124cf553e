// Stand-in for the host app's pull-to-refresh header (an animated GIF there): a SmartRefreshLayout header showing one solid square.
package com.torbedor.iReader.mine.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class GifRefreshHeader extends SimpleComponent implements RefreshHeader {
    public GifRefreshHeader(Context context) {
        super(context, null, 0);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.rgb(255, 152, 0));
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(placeholder, params);
    }
}
