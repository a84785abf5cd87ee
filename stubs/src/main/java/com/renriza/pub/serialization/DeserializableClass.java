// Stand-in for the maker's serialization library: the class that a stream must hold, the matchers
// whose class names may be read, and the matchers whose names are refused even when allowed.
package com.renriza.pub.serialization;

import java.util.Collections;
import java.util.List;

public class DeserializableClass<T> {
    final Class<T> type;
    final List<ClassNameMatcher> allowed;
    final List<ClassNameMatcher> refused;

    public DeserializableClass(Class<T> type, List<ClassNameMatcher> allowed, List<ClassNameMatcher> refused) {
        this.type = type;
        this.allowed = allowed;
        this.refused = refused == null ? Collections.<ClassNameMatcher>emptyList() : refused;
    }

    boolean accepts(String className) {
        for (ClassNameMatcher m : refused)
            if (m.matches(className))
                return false;
        for (ClassNameMatcher m : allowed)
            if (m.matches(className))
                return true;
        return false;
    }
}
