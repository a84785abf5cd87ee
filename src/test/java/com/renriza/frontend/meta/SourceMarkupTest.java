/*
 * Writes one archive for a table whose only recorded use is a call to size in a Java file, with
 * file types for a Java, a C and a Python file. The tests then lex small sources against each
 * file's entry. markUp checks that the elements' images join back into the exact source before a
 * test looks at them, and find and span pick elements out and print their places. The tests cover
 * element kinds, spans, declarations, bracket pairing, include directives, keyword sets and the
 * refusal of a cross-reference stream of the wrong class.
 */
package com.renriza.frontend.meta;

import com.renriza.frontend.meta.impl.Function;
import com.renriza.frontend.meta.impl.MetaTableImpl;
import com.renriza.frontend.meta.impl.Namespace;
import com.renriza.frontend.meta.impl.SourceLocationImpl;
import com.renriza.frontend.sourcemarkup.SourceElement;
import com.renriza.frontend.sourcemarkup.SourceElementProducer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InvalidClassException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipFile;

import static org.junit.Assert.*;

/** Marking a source file up through SourceElementProducer.create with the archive entry written for it. */
public class SourceMarkupTest {
    private static final String JAVA = "/** Doc\n"
            + " */\n"
            + "class Shape { // line\n"
            + "    String s = \"a{b\"; char c = '}';\n"
            + "    int area() { return size(); }\n"
            + "}\n";
    private static ZipFile archive;

    @BeforeClass
    public static void writeArchive() throws Exception {
        Function size = new Function(Language.JAVA, "size", new Namespace("", Language.JAVA, true),
                new SourceLocationImpl("Shape.java", 9, 9, 8), false, false, new ArrayList<>(), false, false);
        Map<String, FileType> types = new HashMap<>();
        types.put("Shape.java", FileType.JAVA);
        types.put("shape.c", FileType.C);
        // Only the file type differs between the entries, and it picks the keyword set.
        types.put("shape.py", FileType.PYTHON);
        MetaTableImpl table = new MetaTableImpl(new ArrayList<>(), new ArrayList<>(List.of(size)), types, new HashMap<>());
        table.registerSymbol("Shape.java", 5, 24, 27, size);
        archive = Archives.write(table);
    }

    private static List<SourceElement> markUp(String source, String path) throws Exception {
        SourceElementProducer producer = SourceElementProducer.create(
                new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), "UTF-8", Archives.entryFor(archive, path));
        List<SourceElement> elements = new ArrayList<>();
        producer.getSourceElementIterator().forEachRemaining(elements::add);
        StringBuilder joined = new StringBuilder();
        for (SourceElement e : elements)
            joined.append(e.getImage());
        // Equality proves the elements cover the source in order, with no gap or overlap.
        assertEquals(source, joined.toString());
        return elements;
    }

    private static SourceElement find(List<SourceElement> elements, String image, int line) {
        for (SourceElement e : elements)
            if (e.getImage().equals(image) && e.getBeginLine() == line)
                return e;
        throw new AssertionError(image + " not on line " + line);
    }

    private static String span(SourceElement e) {
        return e.getBeginLine() + ":" + e.getBeginOffset() + "-" + e.getEndLine() + ":" + e.getEndOffset();
    }

    @Test
    public void javaSourceIsMarkedUpWithDeclarationsAndBraces() throws Exception {
        List<SourceElement> elements = markUp(JAVA, "Shape.java");

        SourceElement doc = elements.get(0);
        assertEquals(CommentKind.DOC_COMMENT, doc.getCommentKind());
        assertEquals("1:0-2:2", span(doc));
        assertTrue(elements.get(1).isWhitespace());
        SourceElement line = find(elements, "// line", 3);
        assertTrue(line.isComment());
        assertEquals(CommentKind.LINE_END_COMMENT, line.getCommentKind());
        assertTrue(find(elements, "\"a{b\"", 4).isStringLiteral());
        assertTrue(find(elements, "'}'", 4).isCharLiteral());
        assertTrue(find(elements, "class", 3).isKeyword());
        assertTrue(find(elements, "int", 5).isKeyword());
        assertTrue(find(elements, "String", 4).isIdentifier());
        assertTrue(find(elements, "=", 4).isOperator());

        SourceElement use = find(elements, "size", 5);
        assertTrue(use.isIdentifier());
        assertEquals("5:24-5:27", span(use));
        assertEquals("Shape.java:9", use.getDeclarationLocation().toShortString());
        assertNull(use.getDeclaration());
        // area is declared here, not recorded as a use, so it has no declaration location.
        assertNull(find(elements, "area", 5).getDeclarationLocation());

        SourceLocation partner = find(elements, "{", 3).getLocationOfMatchingBrace();
        assertEquals(6, partner.getLineStart());
        assertEquals(0, partner.getColStart());
        assertEquals(13, find(elements, "(", 5).getLocationOfMatchingBrace().getColStart());
        assertNull(find(elements, ";", 5).getLocationOfMatchingBrace());
    }

    @Test
    public void includeDirectivesAndKeywordsFollowTheFileType() throws Exception {
        // The second directive is indented and spaced, and it still counts because only whitespace
        // precedes the #. boolean is not a C keyword.
        List<SourceElement> c = markUp("#include <stdio.h>\n  # include \"shape.h\" // io\nboolean x = 0;\n", "shape.c");
        assertTrue(c.get(0).isIncludeFile());
        assertEquals("stdio.h", c.get(0).getIncludeFileName());
        SourceElement local = find(c, "# include \"shape.h\"", 2);
        assertTrue(local.isIncludeFile());
        assertEquals("shape.h", local.getIncludeFileName());
        assertTrue(find(c, "// io", 2).isComment());
        assertTrue(find(c, "boolean", 3).isIdentifier());

        assertTrue(find(markUp("int x\n", "shape.py"), "int", 1).isIdentifier());
    }

    @Test
    public void crossReferenceStreamWithAClassOnNoListIsRefused() throws Exception {
        try {
            // The source is empty because the cross-reference stream is read, and refused, before
            // the source.
            SourceElementProducer.create(new ByteArrayInputStream(new byte[0]), "UTF-8",
                    new ByteArrayInputStream(Archives.serialize(new TreeMap<>())));
            fail();
        } catch (RuntimeException e) {
            // The refusal surfaces from create as a RuntimeException whose cause's cause is an
            // InvalidClassException.
            assertTrue(e.getCause().getCause() instanceof InvalidClassException);
        }
    }
}
