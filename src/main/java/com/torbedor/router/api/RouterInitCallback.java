package com.torbedor.router.api;

public interface RouterInitCallback {
    /** Asked to load the plug-in moduleName before its route table is looked up again. */
    void initPlugin(String moduleName);
}
