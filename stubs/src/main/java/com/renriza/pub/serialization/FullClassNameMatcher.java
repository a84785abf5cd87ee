// Stand-in for the maker's serialization library: matches exactly the class names given.
package com.renriza.pub.serialization;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FullClassNameMatcher implements ClassNameMatcher {
    private final Set<String> names;

    public FullClassNameMatcher(String[] names) {
        this.names = new HashSet<>(Arrays.asList(names));
    }

    public boolean matches(String className) {
        return names.contains(className);
    }
}
