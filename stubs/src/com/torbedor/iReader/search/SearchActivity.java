// Stand-in for the search plug-in's page (pluginwebdiff_search_shortstory): a plain page that says what it is.
package com.torbedor.iReader.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("搜索");
        setContentView(text);
    }
}
