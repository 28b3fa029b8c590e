/*
 * Builds a CaseConfig from the options it exposes for editing.
 */
package settings;

public interface ConfigBuilder {
    MutableOptions getOptions();

    CaseConfig createSession();
}
