// The library's main flow once, on example/Shape.java: a table of its class and function and of a
// use of each, saved with its cross-reference archive, read back, looked up and marked up.
// Run from the project's root: mvn -B -q compile && java -cp target/classes example/Example.java

import com.renriza.frontend.meta.FileType;
import com.renriza.frontend.meta.FunctionSymbol;
import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.MetaTable;
import com.renriza.frontend.meta.MetaTableFactory;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.impl.Class;
import com.renriza.frontend.meta.impl.Function;
import com.renriza.frontend.meta.impl.MetaTableImpl;
import com.renriza.frontend.meta.impl.Namespace;
import com.renriza.frontend.meta.impl.SourceLocationImpl;
import com.renriza.frontend.meta.impl.Type;
import com.renriza.frontend.sourcemarkup.SourceElement;
import com.renriza.frontend.sourcemarkup.SourceElementProducer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Example {
    public static void main(String[] args) throws Exception {
        // The same path is the table's key for file types, encodings and uses, and it is also the
        // file opened for markup at the end.
        String path = "example/Shape.java";
        Namespace ns = new Namespace("", Language.JAVA, true);
        Function area = new Function(Language.JAVA, "area", ns, new SourceLocationImpl(path, 4, 4, 8),
                false, false, new ArrayList<>(), false, false);
        Class shape = new Class(Language.JAVA, "Shape", ns, new SourceLocationImpl(path, 2, 2, 6),
                false, new Function[] { area }, null);
        // The enclosing type can be set only after the Class exists, because the Class is built
        // from the function array.
        area.setEnclosingType(shape);
        area.setReturnType(new Type("int"));
        area.setParamTypes(new Type[0]);
        HashMap<String, FileType> fileTypes = new HashMap<>();
        fileTypes.put(path, FileType.JAVA);
        HashMap<String, String> fileEncodings = new HashMap<>();
        fileEncodings.put(path, "UTF-8");
        MetaTableImpl table = new MetaTableImpl(new ArrayList<>(List.of(shape)), new ArrayList<>(List.of(area)),
                fileTypes, fileEncodings);
        // Uses are recorded by line and an inclusive column span: 5:30-34 is the Shape in new
        // Shape(), and 6:25-28 is the area call inside twice.
        table.registerSymbol(path, 5, 30, 34, shape);
        table.registerSymbol(path, 6, 25, 28, area);

        File dir = Files.createTempDirectory("example").toFile();
        File tableFile = new File(dir, "shape.meta"), archiveFile = new File(dir, "shape.zip");
        // The table is saved with plain Java serialization, which MetaTableFactory.create reads
        // back below.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tableFile))) {
            out.writeObject(table);
        }
        // Closing the zip stream writes the zip's central directory, and the ZipFile below needs
        // that before it can read the archive.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archiveFile))) {
            table.writeSourceMarkupData(zos);
        }

        MetaTable reader;
        try (InputStream in = new FileInputStream(tableFile)) {
            // The reader is a new object made from those bytes, so its symbols are not the ones
            // built above.
            reader = MetaTableFactory.create(in);
        }
        try (ZipFile archive = new ZipFile(archiveFile)) {
            System.out.println("symbol at 6:25: " + reader.getSymbolAtLocation(archive, path, 6, 25));
            System.out.println("declared at: " + reader.getDeclarationForLocation(archive, path, 6, 25));
            // The table holds one function, so the first one is area as read back.
            FunctionSymbol readArea = reader.getAllFunctions().iterator().next();
            System.out.println("usages of " + readArea.getSimpleName() + ": " + reader.findUsages(archive, readArea));

            // The archive holds one source file, so its cross-reference data is the first entry.
            try (InputStream source = new FileInputStream(path);
                 InputStream xref = archive.getInputStream(archive.getEntry(MetaTableImpl.XREFDATA_PREFIX + 0))) {
                Iterator<SourceElement> elements = SourceElementProducer.create(source, "UTF-8", xref).getSourceElementIterator();
                while (elements.hasNext()) {
                    SourceElement e = elements.next();
                    if (e.isWhitespace())
                        continue;
                    SourceLocation declaration = e.getDeclarationLocation();
                    System.out.println(e.getBeginLine() + ":" + e.getBeginOffset() + " " + kind(e) + " " + e.getImage()
                            + (declaration == null ? "" : " -> " + declaration));
                }
            }
        }
    }

    /**
     * The checks run in order, and any element none of them claims, such as the number 2 in
     * Shape.java, prints as literal.
     */
    private static String kind(SourceElement e) {
        return e.isComment() ? "comment " + e.getCommentKind()
                : e.isKeyword() ? "keyword"
                : e.isIdentifier() ? "identifier"
                : e.isStringLiteral() ? "string"
                : e.isCharLiteral() ? "char"
                : e.isOperator() ? "operator"
                : e.isIncludeFile() ? "include " + e.getIncludeFileName()
                : "literal";
    }
}
