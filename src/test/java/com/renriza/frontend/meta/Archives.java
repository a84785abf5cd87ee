/*
 * Test helpers that store a table the two ways the library reads it back. serialize gives the
 * Java-serialized bytes for MetaTableFactory.create, and write puts writeSourceMarkupData's output
 * in a temporary zip and returns that zip open. entryFor finds a source file's cross-reference
 * entry through the archive's XML properties index.
 */
package com.renriza.frontend.meta;

import com.renriza.frontend.meta.impl.MetaTableImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Saves a table and its cross-reference archive as a caller does. */
final class Archives {
    static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    static ZipFile write(MetaTableImpl table) throws IOException {
        File file = File.createTempFile("xref", ".zip");
        file.deleteOnExit();
        // The stream is closed before the ZipFile opens the file, so the zip is complete. The
        // returned ZipFile is left for the caller to close.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            table.writeSourceMarkupData(zos);
        }
        return new ZipFile(file);
    }

    /** The cross-reference entry that the archive's index names for a source file. */
    static InputStream entryFor(ZipFile zip, String sourceFile) throws IOException {
        Properties index = new Properties();
        try (InputStream in = zip.getInputStream(zip.getEntry(MetaTableImpl.XREFDATA_PREFIX + "index.xml"))) {
            index.loadFromXML(in);
        }
        // The index maps each source path to the name of its entry.
        return zip.getInputStream(zip.getEntry(index.getProperty(sourceFile)));
    }
}
