/*
 * Checks that a table survives serialization and MetaTableFactory.create with the links between
 * its symbols intact. It also checks that create refuses a stream holding a class it may not read,
 * until the allow-list file named by a system property lists that class. table(encodings) builds
 * the same table each time, and the map type passed for the encodings decides which case a test
 * gets.
 */
package com.renriza.frontend.meta;

import com.renriza.frontend.meta.impl.Class;
import com.renriza.frontend.meta.impl.Function;
import com.renriza.frontend.meta.impl.MetaTableImpl;
import com.renriza.frontend.meta.impl.Namespace;
import com.renriza.frontend.meta.impl.RuleImpl;
import com.renriza.frontend.meta.impl.SourceLocationImpl;
import com.renriza.frontend.meta.impl.Type;
import com.renriza.pub.serialization.FileBasedClassNameMatcher;
import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;

public class MetaTableFactoryTest {

    /**
     * Clearing the property after every test keeps one test's allow-list out of the next.
     */
    @After
    public void clearAllowList() {
        System.clearProperty(FileBasedClassNameMatcher.FILE_PROPERTY);
    }

    private static MetaTableImpl table(Map<String, String> encodings) {
        Namespace ns = new Namespace("com.acme", Language.JAVA, false);
        ArrayList<Rule> rules = new ArrayList<>();
        rules.add(new RuleImpl("R1", "Injection", null, "Shape.java"));
        Function area = new Function(Language.JAVA, "area", ns, new SourceLocationImpl("Shape.java", 3, 5, 8),
                false, true, rules, true, false);
        area.setReturnType(new Type("double"));
        area.setParamTypes(new Type[] { new Type("int") });
        Class shape = new Class(Language.JAVA, "Shape", ns, new SourceLocationImpl("Shape.java", 1, 6, 13),
                false, new Function[] { area }, null);
        // This is set after the Class is built from the function array, and the test checks that
        // the link survives the round trip.
        area.setEnclosingType(shape);
        Map<String, FileType> types = new HashMap<>();
        types.put("Shape.java", FileType.JAVA);
        types.put("shape.c", FileType.C);
        return new MetaTableImpl(new ArrayList<>(List.of(shape)), new ArrayList<>(List.of(area)), types, encodings);
    }

    @Test
    public void tableComesBackThroughCreate() throws IOException {
        MetaTable read = MetaTableFactory.create(new ByteArrayInputStream(Archives.serialize(table(new HashMap<>()))));

        assertNotNull(read);
        ClassSymbol shape = read.getAllClasses().iterator().next();
        FunctionSymbol area = read.getAllFunctions().iterator().next();
        assertEquals("com.acme.Shape", shape.getCanonicalName());
        assertEquals("Shape.java:1", shape.getSourceLocation().toShortString());
        // assertSame shows that the function the class lists and the one in the function list come
        // back as one object.
        assertSame(area, shape.getMemberFunctions()[0]);
        assertSame(shape, area.getEnclosingType());
        assertEquals("double com.acme.Shape.area(int) at: Shape.java:3", area.toString());
        assertEquals("Injection", area.getMatchedRules().iterator().next().getCategory());
        assertEquals(FileType.JAVA, read.getFileType("Shape.java"));
        assertEquals(FileType.C, read.getFileType("shape.c"));
    }

    @Test
    public void classOnNoListIsRefusedUntilTheAllowListFileNamesIt() throws IOException {
        byte[] stream = Archives.serialize(table(new TreeMap<>()));
        // A TreeMap as the encodings map is refused, and create answers null rather than throwing.
        assertNull(MetaTableFactory.create(new ByteArrayInputStream(stream)));

        Path list = Files.createTempFile("allow", ".txt");
        // The allow-list file holds one class name per line.
        Files.write(list, Arrays.asList("java.util.TreeMap"));
        System.setProperty(FileBasedClassNameMatcher.FILE_PROPERTY, list.toString());
        try {
            assertNotNull(MetaTableFactory.create(new ByteArrayInputStream(stream)));
        } finally {
            // The file is deleted here, and clearAllowList clears the property.
            Files.delete(list);
        }
    }
}
