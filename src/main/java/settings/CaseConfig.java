package settings;

/** The configuration of a use case. */
public class CaseConfig {
    public static final OptionKey CAPTURE_TYPE = new OptionKey("captureType");
    public final ReadOnlyOptions options;

    public CaseConfig(ReadOnlyOptions options) {
        this.options = options;
    }
}
