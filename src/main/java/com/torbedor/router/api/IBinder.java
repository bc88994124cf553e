package com.torbedor.router.api;

/**
 * A route table: map() registers its routes with the Router.
 */
public interface IBinder {
    void map();
}
