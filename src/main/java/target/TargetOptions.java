/*
 * Option keys naming a use case's target class and target name.
 */
package target;

import settings.OptionKey;

public final class TargetOptions {
    public static final OptionKey TARGET_CLASS = new OptionKey("targetClass");
    public static final OptionKey TARGET_NAME = new OptionKey("targetName");
}
