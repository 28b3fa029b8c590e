/*
 * Holds the file a recording is written to, wrapped in FileOptions.
 */
package recording;

import java.io.File;

/** A recording written to a file. */
public final class FileOutput {
    public static final class FileOptions {
        public final File file;

        /**
         * Package-private, so FileOptions are created only inside this package.
         */
        FileOptions(File file) {
            this.file = file;
        }
    }

    public final FileOptions fileOptions;

    public FileOutput(File file) {
        this.fileOptions = new FileOptions(file);
    }
}
