// Stand-in for the host app's tab life-cycle callbacks: the host calls them when the page's tab is shown, hidden or clicked.
package com.torbedor.base;

import android.os.Bundle;

public interface OnLifeChangeListener {
    void onShow(Bundle bundle);

    void onHide(Bundle bundle);

    void onTabClick(boolean isTabSelected, Bundle bundle);
}
