/*
 * Captures a channel call's reply for the tests. Any of the three callbacks sets answered, so
 * false means no reply has arrived yet. error keeps only the code.
 */
package com.gchat.gchat_mobile;

import io.flutter.plugin.common.MethodChannel;

/** Records the one reply a channel call gets. */
public final class Reply implements MethodChannel.Result {
    public boolean answered;
    public Object value;
    public String errorCode;
    boolean notImplemented;

    @Override
    public void success(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answered = true;
        errorCode = code;
    }

    @Override
    public void notImplemented() {
        answered = true;
        notImplemented = true;
    }
}
