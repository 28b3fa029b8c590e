package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Stand-in for Play services' connected client base: q() gives the service it holds. */
public abstract class a_2 {
    private final IInterface service;

    protected a_2(IInterface service) {
        this.service = service;
    }

    public IInterface q() {
        return service;
    }
}
