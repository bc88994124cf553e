package com.torbedor.router.api;

/**
 * Provider classes registered with Router.addProvider implement this.
 */
public interface IProvider {
}
