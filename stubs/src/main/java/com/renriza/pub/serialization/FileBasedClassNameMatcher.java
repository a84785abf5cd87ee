// Stand-in for the maker's serialization library: matches the fully qualified class names listed
// one a line in the text file that the system property FILE_PROPERTY names. With the property
// unset it matches nothing. The file is read on each call, so the property may be set at any time.
package com.renriza.pub.serialization;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public abstract class FileBasedClassNameMatcher implements ClassNameMatcher {
    public static final String FILE_PROPERTY = "com.renriza.serialization.allowlist";

    protected FileBasedClassNameMatcher() {
    }

    public boolean matches(String className) {
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null)
            return false;
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file));
        } catch (IOException e) {
            logWarn("Cannot read class name list " + file, e);
            return false;
        }
        logInfo("Read class name list " + file);
        for (String line : lines) {
            if (line.trim().equals(className)) {
                logDebug("Class name accepted by " + file + ": " + className);
                return true;
            }
        }
        return false;
    }

    protected abstract void logWarn(String message, Throwable ex);

    protected abstract void logInfo(String message);

    protected abstract void logDebug(String message);
}
