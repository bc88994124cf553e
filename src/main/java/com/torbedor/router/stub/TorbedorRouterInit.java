package com.torbedor.router.stub;

/**
 * Registers the routes built into this module; Router.init calls it once.
 */
public class TorbedorRouterInit {
    public static void init() {
        new TorbedorRouterMapping_pluginwebdiff_find_shortstory().map();
    }
}
