/*
 * Test double for MediaBrowserService.Result that records the value it is sent, placed in this
 * package to reach the package-private constructor and hook.
 */
package android.service.media;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import java.util.List;

/** Records what a MediaBrowserService result is sent (its hook is package-private). */
public final class SentResult extends MediaBrowserService.Result<Object> {
    public Object sent;

    public SentResult() {
        // Result is an inner class, so it needs an enclosing service; this empty one serves only
        // that purpose.
        new MediaBrowserService() {
            @Override
            public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
                return null;
            }

            @Override
            public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
            }
        }.super("test");
    }

    @Override
    void onResultSent(Object result, int flags) {
        // Keeps the last value sent, null included.
        sent = result;
    }
}
