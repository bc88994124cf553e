/*
 * Registers one fragment route, /plugin/testplugin/page to RouterTest.PageFragment, when the
 * router loads this class by name and calls map().
 */
package com.torbedor.router.stub;

import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;
import com.torbedor.router.api.RouterTest;

/** A plug-in route table that only the router's plug-in test loads. */
public class TorbedorRouterMapping_testplugin implements IBinder {
    @Override
    public void map() {
        Router.getInstance().addFragment("/plugin/testplugin/page", RouterTest.PageFragment.class);
    }
}
