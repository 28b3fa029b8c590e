package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Stand-in for Play services' connected client base: getService() gives the service it holds. */
public abstract class BaseGmsClient {
    private final IInterface service;

    protected BaseGmsClient(IInterface service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
