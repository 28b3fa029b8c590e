/*
 * The CaseConfig type for the stream-sharing use case.
 */
package sharing;

import settings.CaseConfig;
import settings.ReadOnlyOptions;

public final class SharingConfig extends CaseConfig {
    public SharingConfig(ReadOnlyOptions options) {
        super(options);
    }
}
