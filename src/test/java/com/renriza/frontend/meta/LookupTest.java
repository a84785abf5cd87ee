/*
 * Builds a table with one class and one function, records four uses across two files, then saves
 * the archive and reads the table back once for all tests. Each test asks the read-back table for
 * symbols, declarations or usages at given places in the saved archive; one test uses an archive
 * with no index.
 */
package com.renriza.frontend.meta;

import com.renriza.frontend.meta.impl.Class;
import com.renriza.frontend.meta.impl.Function;
import com.renriza.frontend.meta.impl.MetaTableImpl;
import com.renriza.frontend.meta.impl.Namespace;
import com.renriza.frontend.meta.impl.SourceLocationImpl;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;

/** The reader's lookups, on a table read back through MetaTableFactory with the archive its writer saved. */
public class LookupTest {
    private static MetaTable reader;
    private static ZipFile archive;
    private static byte[] saved;

    @BeforeClass
    public static void saveAndReadBack() throws Exception {
        Namespace ns = new Namespace("com.acme", Language.JAVA, false);
        Function area = new Function(Language.JAVA, "area", ns, new SourceLocationImpl("Shape.java", 3, 5, 8),
                false, false, new ArrayList<>(), false, false);
        Class shape = new Class(Language.JAVA, "Shape", ns, new SourceLocationImpl("Shape.java", 1, 6, 13),
                false, new Function[] { area }, null);
        Map<String, FileType> types = new HashMap<>();
        types.put("Main.java", FileType.JAVA);
        types.put("Util.java", FileType.JAVA);
        MetaTableImpl writer = new MetaTableImpl(new ArrayList<>(List.of(shape)), new ArrayList<>(List.of(area)),
                types, new HashMap<>());
        writer.registerSymbol("Main.java", 4, 2, 6, shape);
        writer.registerSymbol("Main.java", 4, 12, 15, area);
        // This use is recorded by its declaration location alone, with no symbol behind it, over
        // columns 4 to 9.
        writer.registerSymbol("Main.java", 6, 4, 9, new SourceLocationImpl("lib.h", 10, 10, 0));
        writer.registerSymbol("Util.java", 2, 20, 23, area);
        archive = Archives.write(writer);
        saved = Archives.serialize(writer);
        // reader is built from the saved bytes, so the assertSame checks compare against its own
        // symbols, not the writer's.
        reader = MetaTableFactory.create(new ByteArrayInputStream(saved));
    }

    @Test
    public void symbolAndDeclarationAtAUseCoverBothEndsOfItsSpan() {
        FunctionSymbol area = reader.getAllFunctions().iterator().next();
        // Spans are inclusive, so the first and last columns, 12 and 15, both hit the area use.
        for (int col : new int[] { 12, 15 }) {
            assertSame(area, reader.getSymbolAtLocation(archive, "Main.java", 4, col));
            assertEquals("Shape.java:3", reader.getDeclarationForLocation(archive, "Main.java", 4, col).toShortString());
        }
        assertSame(reader.getAllClasses().iterator().next(), reader.getSymbolAtLocation(archive, "Main.java", 4, 2));
        assertNull(reader.getSymbolAtLocation(archive, "Main.java", 4, 16));
        assertNull(reader.getDeclarationForLocation(archive, "Main.java", 4, 9));
        assertNull(reader.getDeclarationForLocation(archive, "Main.java", 5, 12));
    }

    @Test
    public void aUseRecordedWithOnlyALocationHasADeclarationButNoSymbol() {
        assertNull(reader.getSymbolAtLocation(archive, "Main.java", 6, 4));
        // Column 9 is the last column of that span, so a lookup there still answers.
        assertEquals("lib.h:10", reader.getDeclarationForLocation(archive, "Main.java", 6, 9).toShortString());
    }

    @Test
    public void findUsagesGivesEachUsesFileLineAndColumn() {
        // The TreeSet sorts the results, so the order in which findUsages returns them does not
        // matter.
        TreeSet<String> found = new TreeSet<>();
        for (SourceLocation l : reader.findUsages(archive, reader.getAllFunctions().iterator().next()))
            found.add(l.getFile() + ":" + l.getLineStart() + "-" + l.getLineEnd() + ":" + l.getColStart());
        assertEquals("[Main.java:4-4:12, Util.java:2-2:20]", found.toString());
    }

    @Test
    public void anArchiveWithNoIndexHoldsNoUses() throws Exception {
        File noIndex = File.createTempFile("noindex", ".zip");
        noIndex.deleteOnExit();
        // An empty zip has no index entry, and the lookup is expected to give null rather than
        // throw.
        new ZipOutputStream(new FileOutputStream(noIndex)).close();
        try (ZipFile zip = new ZipFile(noIndex)) {
            assertNull(MetaTableFactory.create(new ByteArrayInputStream(saved)).getSymbolAtLocation(zip, "Main.java", 4, 12));
        }
    }
}
