// Stand-in for the maker's serialization library: tells whether a class name is matched.
package com.renriza.pub.serialization;

public interface ClassNameMatcher {
    boolean matches(String className);
}
