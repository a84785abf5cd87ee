// Stand-in for the maker's serialization library: reads one object with the JDK's
// ObjectInputStream, refusing every class name that the DeserializableClass does not accept before
// that class is loaded, and an object of any other class than the one it names.
package com.renriza.pub.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ValidatingObjectReader {
    private final InputStream in;
    private final DeserializableClass<?> expected;

    public ValidatingObjectReader(InputStream in, DeserializableClass<?> expected) {
        this.in = in;
        this.expected = expected;
    }

    public Object readObject() throws IOException, ClassNotFoundException {
        Object o = new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                check(desc.getName());
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                for (String name : interfaces)
                    check(name);
                return super.resolveProxyClass(interfaces);
            }
        }.readObject();
        if (!expected.type.isInstance(o))
            throw new InvalidClassException(o == null ? "null" : o.getClass().getName(),
                    "not a " + expected.type.getName());
        return o;
    }

    private void check(String className) throws InvalidClassException {
        if (!expected.accepts(className))
            throw new InvalidClassException(className, "class not allowed");
    }
}
