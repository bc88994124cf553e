// Stand-in for the search plug-in's route table: maps its search path to the stand-in SearchActivity.
package com.torbedor.router.stub;

import com.torbedor.iReader.search.SearchActivity;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

public class TorbedorRouterMapping_pluginwebdiff_search_shortstory implements IBinder {
    @Override
    public void map() {
        Router.getInstance().add("/plugin/pluginwebdiff_search_shortstory/search", SearchActivity.class);
    }
}
