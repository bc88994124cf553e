package com.torbedor.router.stub;

import com.torbedor.iReader.find.fragment.FindFragment;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

/**
 * Route table of the plug-in pluginwebdiff_find_shortstory, loaded by Router through the plug-in class loader.
 */
public class TorbedorRouterMapping_pluginwebdiff_find_shortstory implements IBinder {
    @Override
    public void map() {
        Router.getInstance().addFragment("/plugin/pluginwebdiff_find_shortstory/find", FindFragment.class);
    }
}
