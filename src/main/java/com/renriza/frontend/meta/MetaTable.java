package com.renriza.frontend.meta;

import java.util.Collection;
import java.util.zip.ZipFile;

/**
 * Lookups take the cross-reference zip plus file, line and column. Declaration and symbol lookups
 * return null when nothing is known. The lists from getAllClasses and getAllFunctions may hold
 * duplicates.
 */
public interface MetaTable {
    /** Return a list of all ClassSymbols, including duplicates. */
    Collection<? extends ClassSymbol> getAllClasses();
    
    /** Return a list of all FunctionSymbols, including duplicates. */
    Collection<? extends FunctionSymbol> getAllFunctions();
    
    /**
     * Return the declaration of the symbol at the specified file location.
     *
     * @return null if no declaration information is available.
     */
    SourceLocation getDeclarationForLocation(ZipFile cxZip, String file, int line, int col);

    /**
     * Return the symbol at the specified file location.
     *
     * @return null if no symbol declaration information is available at
     * the specified location.
     */
    public Symbol getSymbolAtLocation(ZipFile cxZip, String file, int line, int col);
    
    /** Find all usages of a particular symbol in the file. */
    public Collection<? extends SourceLocation> findUsages(ZipFile cxZip, Symbol sym);
    
    
    /** Return the type of the source file.  Not using the java.io.File type,
     * as MetaTable implementations should not need to access the file system
     * (which may not be present). */
    FileType getFileType(String filePath);
}
