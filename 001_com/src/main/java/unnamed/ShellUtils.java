/*
 * Starts an sh process whose LD_LIBRARY_PATH is the inherited value plus /vendor/lib and
 * /system/lib where they are absent. stderr stays separate from stdout, so callers read both
 * streams.
 */
package unnamed;

import java.io.IOException;

public class ShellUtils {
    public static Process startShell() throws IOException {
        ProcessBuilder builder = new ProcessBuilder("sh").redirectErrorStream(false);
        builder.environment().put("LD_LIBRARY_PATH", buildLibraryPath());
        return builder.start();
    }

    public static String buildLibraryPath() {
        String libPath = System.getenv("LD_LIBRARY_PATH");

        // With no inherited value the result is "/vendor/lib:/system/lib", and "/a" becomes
        // "/a:/vendor/lib:/system/lib". contains is a substring test, so "/vendor/lib64" already
        // counts as present.
        if (libPath == null)
            libPath = "/vendor/lib:/system/lib";
        else {
            if (!libPath.contains("/vendor/lib"))
                libPath += (":/vendor/lib");

            if (!libPath.contains("/system/lib"))
                libPath += (":/system/lib");
        }
        return libPath;
    }
}
