package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.ClassSymbol;
import com.renriza.frontend.meta.FileType;
import com.renriza.frontend.meta.FunctionSymbol;
import com.renriza.frontend.meta.MetaTable;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.Symbol;
import com.renriza.frontend.meta.SymbolKind;
import com.renriza.frontend.sourcemarkup.CrossReferenceData;
import com.renriza.frontend.sourcemarkup.SourceElement;
import com.renriza.logging.ILogger;
import com.renriza.messaging.MessageManager;
import com.renriza.pub.serialization.ClassNameMatcher;
import com.renriza.pub.serialization.DeserializableClass;
import com.renriza.pub.serialization.FullClassNameMatcher;
import com.renriza.pub.serialization.ValidatingObjectReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Implementation of the MetaTable interface.
 *
 * <p>The public methods should satisfy the {@link MetaTable} contract.
 *
 * <p>The public methods on the various symbol types
 * also satisfy their contract.  However, creation of the symbol objects is not part of this class
 * so it is the responsibility of whoever creates the MetaTableImpl object to get this right.
 *
 * <h3>Serialization</h3>
 *
 * <p>We use my favorite flavor of serialization.  By hand.
 */
public class MetaTableImpl implements Serializable, MetaTable {

    /**
     * Our logging interface. Use this to log, if necessary.
     */
    static ILogger logger = MessageManager.getLogger(MetaTableImpl.class);

    /**
     * The version number for this implementation.
     *
     * <p>Versions are restricted to integers.
     *
     * <h3>History</h3>
     * <ul>
     *      <li> <strong>1</strong>
     *         <ul>
     *             <li>Initial version.</li>
     *          </ul>
     *      </li>
     * </ul>
     */
    static int version = 1;

    /**
     * Prefix for all the serialized cross-reference files in the fpr.
     * <p>
     * The general format is <code>XREFDATA_PREFIX + &lt;number&gt;</code>
     */
    public static final String XREFDATA_PREFIX = "src-xrefdata/";

    /**
     * The index entry shares the prefix with the data entries but ends in "index.xml". The data
     * entries end in a number ("src-xrefdata/0", "src-xrefdata/1", ...), so the names never
     * collide.
     */
    private static final String INDEX_NAME = XREFDATA_PREFIX + "index.xml";

    /**
     * If we construct one, this is the version number.
     */
    private transient int myVersion = version;

    /**
     * The list of types that we know about.
     *
     * <p>If we deserialize, they will be in the original order.
     * If they are created ordinarily, the added classes come after existing ones but otherwise in undefined order.
     * Each has an index count attached.
     */
    private transient List<ClassSymbol> types = new ArrayList<ClassSymbol>();

    /**
     * The list of functions that we know about.
     *
     * <p>If we deserialize, they will be in the original order.
     * If they are created ordinarily, the added functions come after existing ones but otherwise in undefined order.
     * Each has an index count attached.
     */
    private transient List<FunctionSymbol> functions = new ArrayList<FunctionSymbol>();

    /**
     * Map (by file path) to {@link FileType}.
     */
    private transient Map<String,FileType> fileTypes = new HashMap<String,FileType>();

    /**
     * Map (by file path) to encoding.
     */
    private transient Map<String,String> fileEncodings = new HashMap<String,String>();

    /**
     * Map by filename, then line number, then column number, then symbol used.
     */
    private transient Map<String,Map<Integer,List<Use>>> references = new HashMap<String,Map<Integer,List<Use>>>();

    /**
     * A mapping from source file path to the zip entry holding the serialized
     * cross reference data for that file.
     */
    private transient Properties fileIndex;

    /**
     * Construct an object.
     *
     * <p>This method is for Java serialization.
     */
    public MetaTableImpl() {}

    /**
     * Create object and initialize fields.
     *
     * <p> The lists and maps are used directly, not copies.  They are assumed to be referenced only
     *     once.
     *
     * @param types The list of types.
     * @param functions The list of functions.
     * @param fileTypes The map of filename to file types.
     * @param fileEncodings The map of filenames to encodings.  These are character set encodings, not
     * 	    those different things called encoding in binaries and more.
     */
    public MetaTableImpl(List<ClassSymbol> types, List<FunctionSymbol> functions,
                         Map<String,FileType> fileTypes, Map<String,String> fileEncodings) {
        // The caller's lists and maps become this table's state directly, so later changes on
        // either side are seen by both.
        this.types = types;
        this.functions = functions;
        this.fileTypes = fileTypes;
        this.fileEncodings = fileEncodings;
        // Each symbol's index is set to its list position, so the third type gets 2. Written
        // cross-reference data stores only this number, and getType and getFunction look it up by
        // position, so the order must not change afterwards. Every element must be a Class here
        // and a Function below, or the cast throws ClassCastException.
        for ( int i = 0; i < types.size(); i++ )
            ((Class)types.get(i)).index = i;
        for ( int i = 0; i < functions.size(); i++ )
            ((Function)functions.get(i)).index = i;
    }


    /**
     * Add elements to a container, settings the indices appropriately.
     *
     * <p>These methods are unrelated to serialization.
     *
     * @param newOnes The new collection to add to <code>existing</code>.
     * @param existing The master collection.
     * @param <T> See signature.
     */
    public <T extends Symbol> void addNewElements ( Collection<T> newOnes, Collection<T> existing ) {
        // Copying into a hash set makes the duplicate check one lookup per new element instead of
        // a scan of existing.
        Set<T> old = new HashSet<T>();
        old.addAll(existing);
        // Numbering continues after the existing entries. With 5 existing and 3 new, the new ones
        // get 5, 6 and 7, which match their list positions only because existing is appended at
        // the end.
        int i = existing.size();
        for ( T c: newOnes ) {
            // This check runs only with assertions enabled. Otherwise a repeated symbol is
            // appended again and its index is reset to the new position.
            assert !old.contains(c) : c + "";
            c.setIndex(i++);
            existing.add(c);
        }
    }

    /**
     * New types are numbered after the existing ones, so earlier indices keep their values.
     */
    public void addTypes ( Collection<ClassSymbol> newTypes ) {
        addNewElements(newTypes,types);
    }

    public void addFunctions ( Collection<FunctionSymbol> newFunctions ) {
        addNewElements(newFunctions,functions);
    }

    /**
     * For a path already present, the new value replaces the old one.
     */
    public void addFileTypes ( Map<String,FileType> fileTypes ) {
        this.fileTypes.putAll(fileTypes);
    }


    public void addFileEncodings ( Map<String,String> fileEncodings ) {
        this.fileEncodings.putAll(fileEncodings);
    }

    /**
     * This returns a copy, so callers can change it without affecting this table.
     */
    public Collection<? extends ClassSymbol> getAllClasses() {
        return new LinkedList<ClassSymbol>(types);
    }
    public Collection<? extends FunctionSymbol> getAllFunctions() {
        return new LinkedList<FunctionSymbol>(functions);
    }

    /**
     * Register a symbol.
     *
     * @param sourceFile The source file in which the symbol is used.
     * @param line The line where it appears.
     * @param startCol The starting column of the symbol.
     * @param endCol The ending column of the symbol.
     * @param symbol The symbol used.
     */
    public void registerSymbol ( String sourceFile, int line, int startCol, int endCol, Symbol symbol ) {
        // A use with no symbol is dropped rather than stored.
        if ( symbol == null )
            return;
        putSymbol(sourceFile,line,new SymbolBackedUse(startCol,endCol,symbol));
    }

    /**
     * Register a symbol.
     *
     * @param sourceFile The source file in which the symbol is used.
     * @param line The line where it appears.
     * @param startCol The starting column of the symbol.
     * @param endCol The ending column of the symbol.
     * @param loc The location used instead of the symbol.
     */
    public void registerSymbol ( String sourceFile, int line, int startCol, int endCol, SourceLocation loc ) {
        // A use with no location is dropped rather than stored.
        if ( loc == null )
            return;
        putSymbol(sourceFile,line,new LocationBackedUse(startCol,endCol,loc));
    }

    /**
     * Actually stick a Use into the right list.
     *
     * @param sourceFile The file the Use is in.
     * @param line The line number of the Use.
     * @param use The Use to insert.
     */
    private void putSymbol ( String sourceFile, int line, Use use ) {
        // The file and line levels are created on demand. Several uses can share one line and are
        // kept in registration order. references is transient, so a deserialized table starts
        // without it.
        if ( references == null )
            references = new HashMap<String,Map<Integer,List<Use>>>();
        Map<Integer,List<Use>> refsForFile = references.get(sourceFile);
        if ( refsForFile == null )
            references.put(sourceFile,(refsForFile = new HashMap<Integer,List<Use>>()));

        List<Use> refsForLine = refsForFile.get(line);
        if ( refsForLine == null )
            refsForFile.put(line,(refsForLine = new ArrayList<Use>()));

        // Uses are not deduplicated. Registering the same span twice stores it twice, and lookups
        // return the first.
        refsForLine.add(use);
    }

    /* (non-Javadoc)
     * @see com.renriza.frontend.meta.MetaTable#getDeclarationForLocation(java.util.zip.ZipFile, java.lang.String, int, int)
     */
    public SourceLocation getDeclarationForLocation(ZipFile fpr, String sourceFile, int line, int charIndex) {
        // This loads the file's cross-reference data from the archive unless references already
        // holds it.
        readSourceMarkupData(fpr,sourceFile);
        // The result is null when no use covers the position.
        Use decl = getRef(sourceFile,line,charIndex);
        return decl != null ? decl.getDefinitionLocation() : null;
    }

    /**
     * Get the symbol, if any, at a location.
     *
     * <p>This method looks to see if there is a symbol at the location specified.  If so, it returns it.
     * Else it returns <code>null</code>.
     *
     * @param fpr The FPR to read from if necessary.
     * @param sourceFile The file path to look for the symbol at.
     * @param line The line number.
     * @param charIndex The character index relative to the start of the line.
     * @return The symbol at that spot, if any.  Else <code>null</code>.
     *
     * @see MetaTable
     */
    public Symbol getSymbolAtLocation(ZipFile fpr, String sourceFile, int line, int charIndex) {
        readSourceMarkupData(fpr, sourceFile);
        Use decl = getRef(sourceFile, line, charIndex);
        // Data read back from the archive holds SymbolAndLocationUse objects, which keep only a
        // kind and index, so the symbol is resolved against this table's lists. Uses registered in
        // memory hold the symbol directly.
        if (decl instanceof SymbolAndLocationUse) {
            return ((SymbolAndLocationUse) decl).getSymbol(this);
        }
        // A use that carries only a location yields null.
        return (decl instanceof SymbolBackedUse) ? ((SymbolBackedUse) decl).symbol : null;
    }

    /**
     * Return the use object at the requested location.
     *
     * @param sourceFile The file to look in.
     * @param line The line number to look in.
     * @param charIndex The character offset, counting from zero.
     * @return The relevant {@link Use} object, if any.
     */
    private Use getRef(String sourceFile, int line, int charIndex) {
        return getRef(references.get(sourceFile),line,charIndex);
    }


    /**
     * Return the Use object at the requested location.
     *
     * @param refsForFile A map line to lists of references for one file.
     * @param line The line in the file to get.
     * @param charIndex The character offset on the line to get the symbol for.
     * @return The reference object at that location.
     */
    private static Use getRef(Map<Integer,List<Use>> refsForFile, int line, int charIndex) {
        if ( refsForFile == null )
            return null;

        List<Use> refsForLine = refsForFile.get(line);
        if ( refsForLine == null )
            return null;

        // Both ends are inclusive, so a use spanning 4 to 9 matches indexes 4 through 9. When
        // spans overlap, the first one in the list wins.
        for ( Use use: refsForLine )
            if ( use.startCol <= charIndex && use.endCol >= charIndex )
                return use;

        return null;
    }

    /* (non-Javadoc)
     * @see com.renriza.frontend.meta.MetaTable#findUsages(java.util.zip.ZipFile, com.renriza.frontend.meta.Symbol)
     */
    public Collection<? extends SourceLocation> findUsages(ZipFile fpr, Symbol s) {
        ArrayList<SourceLocation> retVal = new ArrayList<SourceLocation>();
        // Only files named in the archive index are searched. Uses registered in memory for other
        // paths are not seen.
        readFileIndex(fpr);
        // Iterate through all the files
        for(Object sourceFile: fileIndex.keySet()) {
            // Each listed file is loaded and cached, so one search reads every cross-reference
            // entry in the archive.
            Map<Integer, List<Use>> fileEntry = readSourceMarkupData(fpr, (String)sourceFile);
            if(fileEntry == null)
                continue;
            // Iterate through all of the symbols in the file
            for(Map.Entry<Integer, List<Use>> lineEntry: fileEntry.entrySet()) {
                Integer line = lineEntry.getKey();
                // Iterate through the use objects on the line
                for(Use decl: lineEntry.getValue())
                    // Look for all instances of the symbol, then add the reference to the set if it matches;
                    if((decl instanceof SymbolAndLocationUse ? ((SymbolAndLocationUse)decl).getSymbol(this) : decl.getDefinition()) == s) {
                        // The result records the line and the use's start column.
                        retVal.add(new SourceLocationImpl((String)sourceFile, line, line, decl.startCol));
                    }
            }
        }

        return retVal;
    }

    /**
     * Get the file type of a named file.
     *
     * @param fileName The name of the file to get the file type of.
     * @return The file type.
     */
    public FileType getFileType( String fileName )
    {
        // The result is null for a path with no recorded type.
        return fileTypes.get(fileName);
    }

    /**
     * An object that describes a use of a Symbol.
     *
     * <p>The information stored here should be as compact as possible because, if there is a lot of source code,
     * there will be a <em>lot</em> of these.
     */
    private static abstract class Use implements Serializable {

        /**
         * The serialized form depends on this value; changing it makes data already in archives
         * unreadable.
         */
        private static final long serialVersionUID = 1412443565274867017L;

        /**
         * The starting column of this use.
         */
        public final int startCol;

        /**
         * The ending column of the use.
         */
        public final int endCol;

        /**
         * Construct Use object with given starting and ending columns.
         *
         * @param startCol The starting column.
         * @param endCol The ending column.
         */
        public Use(int startCol, int endCol) {
            this.startCol = startCol;
            this.endCol = endCol;
        }


        /**
         * This is the default for uses without a symbol; only SymbolBackedUse overrides it.
         */
        @SuppressWarnings("unused")
        public Symbol getDefinition() {
            return null;
        }


        public abstract SourceLocation getDefinitionLocation();

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // A use spanning 4 to 9 prints as "4-9 -> " followed by its definition location.
            return ""+startCol+"-"+endCol+" -> "+getDefinitionLocation();
        }


    }

    /**
     * A use of a Symbol.
     *
     * <p>The objects of this class are owned by references attributed to the MetaTable
     * that created this Use object.
     */
    private static final class SymbolBackedUse extends Use {

        private static final long serialVersionUID = 4544386988528694646L;

        /**
         * The symbol being used at this location.
         */
        public final Symbol symbol;

        /**
         * Set the properties of the use.
         *
         * <p>{@link #getDefinition()} will just return the value of this argument.
         *
         * @param startCol The starting column of the use.
         * @param endCol The ending column of the use.
         * @param symbol The symbol being used..
         */
        public SymbolBackedUse(int startCol, int endCol, Symbol symbol) {
            super(startCol,endCol);
            this.symbol = symbol;
        }

        /**
         * This throws NullPointerException if symbol is null. registerSymbol never builds one with
         * a null symbol.
         */
        public SourceLocation getDefinitionLocation() {
            return symbol.getSourceLocation();
        }


        public Symbol getDefinition() {
            return symbol;
        }


    }

    /**
     * This is the form written to the archive. It holds a location plus a symbol kind and list
     * index instead of the symbol itself. Index -1 with a null kind marks a use that had only a
     * location.
     */
    private static final class SymbolAndLocationUse extends LocationBackedUse {

        private static final long serialVersionUID = 6205457134784850805L;
        int symbolIndex;
        SymbolKind symbolKind;

        public SymbolAndLocationUse ( Use u, SymbolKind symbolKind, int symbolIndex ) {
            // The definition location is copied from the given use. For a SymbolBackedUse, this
            // asks the symbol for its location at write time.
            super ( u.startCol, u.endCol, u.getDefinitionLocation() );
            this.symbolIndex = symbolIndex;
            this.symbolKind = symbolKind;
        }

        /**
         * The index is meaningful only against a table whose lists have the order they had when
         * the data was written. Any other table yields a different symbol or
         * IndexOutOfBoundsException.
         */
        public Symbol getSymbol (MetaTableImpl mt) {
            // Any kind other than TYPE is treated as a function; writeSourceMarkupData stores only
            // TYPE or FUNCTION.
            return symbolIndex == -1 || symbolKind== null ? null
                    : symbolKind== SymbolKind.TYPE ? mt.getType(symbolIndex)
                    : mt.getFunction(symbolIndex);
        }
    }

    private static class LocationBackedUse extends Use {

        private static final long serialVersionUID = -3693650180180783111L;

        /**
         * The location of the entity symbol.
         */
        public final SourceLocation definitionLocation;

        /**
         * Construct a use.
         *
         * @param startCol The starting column of the symbol.
         * @param endCol The ending column of the symbol.
         * @param definitionLocation The location of the entity symbol to be saved.
         */
        public LocationBackedUse ( int startCol, int endCol, SourceLocation definitionLocation ) {
            super ( startCol, endCol );
            this.definitionLocation = definitionLocation;
        }


        public SourceLocation getDefinitionLocation() {
            return definitionLocation;
        }

    }

    /**
     * The cross-referencing data interface.
     *
     * <p>See {@link CrossReferenceData} for the contract.
     *
     * <p>Objects of this type are put in zip entries, one entry per source file.
     * They must be serializable.
     */

    public static class CrossReferenceDataImpl implements CrossReferenceData {

        private static final long serialVersionUID = -1402535065751143855L;

        /**
         * The map of locations to references.
         */
        public Map<Integer,List<Use>> locationRefs;

        /**
         * The type of the file.
         */
        public FileType fileType;

        /**
         * The encoding of the file.
         */
        public String encoding;

        /**
         * Only this class builds these objects, in writeSourceMarkupData.
         */
        private CrossReferenceDataImpl ( FileType fileType, String encoding, Map<Integer,List<Use>> locationRefs ) {
            this.fileType = fileType;
            this.encoding = encoding;
            this.locationRefs = locationRefs;
        }

        public SourceLocation getDeclarationForSourceElement ( SourceElement element ) {
            // The lookup uses only the element's begin line and begin offset.
            Use u = getRef(locationRefs,element.getBeginLine(),element.getBeginOffset());
            return u == null ? null : u.getDefinitionLocation();
        }


        public FileType getFileType() {
            return fileType;
        }

        public String getFileEncoding() {
            return encoding;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // This is debug output: commas become line breaks so each use prints on its own line,
            // including commas inside values.
            return locationRefs.toString().replace(',','\n');
        }

    }

    /**
     * Both readers share one allow-list. A class is instantiated only if it is named below or
     * accepted by FileBasedClassNameMatcherImpl.
     */
    public static final DeserializableClass<MetaTableImpl> META_TABLE_DESERIALIZABLE_CLASS;
    public static final DeserializableClass<MetaTableImpl.CrossReferenceDataImpl> CROSS_REFERENCE_DATA_DESERIALIZABLE_CLASS;

    static {
        // Names use the runtime binary form: nested classes with '$' and arrays as "[L...;". A new
        // class reachable from the serialized data must be listed here, or the file-based matcher
        // must accept it, to be read back.
        String[] DEFAULT_WHITELIST = {
                "java.lang.Enum",
                "java.lang.String",
                "[Ljava.lang.String;",
                "java.lang.StringBuffer",
                "java.lang.Integer",
                "java.lang.Number",
                "java.lang.Class",
                "java.util.HashMap",
                "java.util.ArrayList",
                "java.util.LinkedHashSet",
                "java.util.Collections$EmptyMap",
                "com.renriza.frontend.meta.impl.MetaTableImpl",
                "com.renriza.frontend.meta.impl.MetaTableImpl$CrossReferenceDataImpl",
                "com.renriza.frontend.meta.impl.MetaTableImpl$SymbolAndLocationUse",
                "com.renriza.frontend.meta.impl.MetaTableImpl$LocationBackedUse",
                "com.renriza.frontend.meta.impl.MetaTableImpl$SymbolBackedUse",
                "com.renriza.frontend.meta.impl.MetaTableImpl$Use",
                "com.renriza.frontend.meta.impl.Class",
                "com.renriza.frontend.meta.impl.Element",
                "com.renriza.frontend.meta.impl.Field",
                "com.renriza.frontend.meta.impl.Function",
                "com.renriza.frontend.meta.impl.Namespace",
                "com.renriza.frontend.meta.impl.RuleImpl",
                "com.renriza.frontend.meta.impl.SourceLocationImpl",
                "com.renriza.frontend.meta.impl.Type",
                "com.renriza.frontend.meta.impl.TypeDef",
                "[Lcom.renriza.frontend.meta.impl.Type;",
                "[Lcom.renriza.frontend.meta.impl.Field;",
                "[Lcom.renriza.frontend.meta.impl.Function;",
                "[Lcom.renriza.frontend.meta.impl.Class;",
                "com.renriza.frontend.meta.Annotation",
                "com.renriza.frontend.meta.AnnotationElement",
                "com.renriza.frontend.meta.ClassSymbol",
                "com.renriza.frontend.meta.CommentKind",
                "com.renriza.frontend.meta.FieldSymbol",
                "com.renriza.frontend.meta.FileType",
                "com.renriza.frontend.meta.FunctionSymbol",
                "com.renriza.frontend.meta.Language",
                "com.renriza.frontend.meta.MetaTable",
                "com.renriza.frontend.meta.NamespaceSymbol",
                "com.renriza.frontend.meta.Rule",
                "com.renriza.frontend.meta.SourceLocation",
                "com.renriza.frontend.meta.Symbol",
                "com.renriza.frontend.meta.SymbolKind",
                "com.renriza.frontend.meta.TypeDefSymbol",
                "com.renriza.frontend.meta.TypeSymbol",
                "com.renriza.frontend.meta.VariableSymbol",
                "[Lcom.renriza.frontend.meta.TypeSymbol;",
                "[Lcom.renriza.frontend.meta.FunctionSymbol;",
        };

        // The capacity of 2 matches the two matchers added.
        List<ClassNameMatcher> whitelist = new ArrayList<ClassNameMatcher>(2);
        whitelist.add(new FullClassNameMatcher(DEFAULT_WHITELIST));
        whitelist.add(FileBasedClassNameMatcherImpl.INSTANCE);

        META_TABLE_DESERIALIZABLE_CLASS =
                new DeserializableClass<MetaTableImpl>(MetaTableImpl.class, whitelist, null);

        CROSS_REFERENCE_DATA_DESERIALIZABLE_CLASS =
                new DeserializableClass<MetaTableImpl.CrossReferenceDataImpl>(
                        MetaTableImpl.CrossReferenceDataImpl.class,
                        whitelist,
                        null);

    }

    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = -6218106961960085126L;

    /**
     * Export the source markup data to a zip stream.
     *
     * <p>The general plan is to export one zip entry per source file and then one index entry for the obvious.
     *
     * @param zos The zip stream stuff goes in.
     *
     */
    public void writeSourceMarkupData(ZipOutputStream zos) {
        // Only paths with a recorded file type get an entry. References registered for any other
        // path are not written.
        List<String> fileNameList = new ArrayList<String>();
        fileNameList.addAll(fileTypes.keySet());
        Properties index = new Properties();
        Map<Integer, List<Use>> refsInFile;

        // The entry name is the position in this list, so the third file goes to "src-xrefdata/2".
        // The order comes from a hash map and can differ between runs, which is why readers go
        // through the index.
        for (int idx = 0; idx < fileNameList.size(); idx++) {
            String file = fileNameList.get(idx);
            refsInFile = references.get(file);

            // A file with no references still gets an entry, with an empty map, so its type and
            // encoding are kept.
            Map<Integer, List<Use>> locationRefsInFile = Collections.emptyMap();

            if (refsInFile != null) {
                locationRefsInFile = new HashMap<Integer, List<Use>>();
                for (Map.Entry<Integer, List<Use>> entry : refsInFile.entrySet()) {
                    List<Use> refsOnLine = entry.getValue();
                    List<Use> locationRefsOnLine = new ArrayList<Use>();
                    for (Use u : refsOnLine) {
                        // -1 and null remain for location-only uses, which
                        // SymbolAndLocationUse.getSymbol resolves to null.
                        int symbolIndex = -1;
                        SymbolKind symbolKind = null;
                        if(u instanceof SymbolBackedUse){
                            Symbol s = ((SymbolBackedUse)u).symbol;
                            symbolKind = s.getSymbolKind();
                            // Only types and functions have list indices, so uses of any other
                            // symbol kind are left out of the written data.
                            if(symbolKind==SymbolKind.TYPE || symbolKind==SymbolKind.FUNCTION) {
                                // A use whose symbol reports index -1 is left out.
                                symbolIndex = getIndex(s);
                                // making sure that the symbol is registered and not null
                                if(symbolIndex==-1)
                                    continue;
                            }
                            else
                                continue;
                        }
                        // Every written use becomes a SymbolAndLocationUse, so the symbol objects
                        // themselves are never written per file.
                        locationRefsOnLine.add(new SymbolAndLocationUse(u, symbolKind, symbolIndex));
                    }
                    locationRefsInFile.put(entry.getKey(), locationRefsOnLine);
                }
            }
            CrossReferenceDataImpl cdi =
                    new CrossReferenceDataImpl(fileTypes.get(file),fileEncodings.get(file),locationRefsInFile);
            // Setting the system property debug.dump-xrefdata to any value logs each file's data
            // as it is written.
            if ( System.getProperty("debug.dump-xrefdata") != null )
                MessageManager.logInfo("Cross ref data for: "+file+":\n"+cdi);
            String entryName = XREFDATA_PREFIX +idx;
            // The index line is set before the write is attempted, so it stays even if the write
            // below fails.
            index.setProperty(file, entryName);
            try {
                zos.putNextEntry ( new ZipEntry(entryName) );
                // Each entry gets its own ObjectOutputStream with its own stream header, so each
                // entry can be read alone. It is not closed because closing it would close zos.
                new ObjectOutputStream(zos).writeObject(cdi);
            }
            catch (IOException ioe) {
                // A failed file is logged and skipped, and the loop goes on with the next file.
                MessageManager.logWarn("Cannot add cross-reference data to fpr for: "+file, ioe);
            } finally {
                try {
                    // The entry is closed even after a failure; errors on close are ignored.
                    zos.closeEntry();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        // Write out the index file
        ZipEntry indexEntry = new ZipEntry(INDEX_NAME);
        // If the index cannot be stored, the data entries remain, but readers load an empty index
        // and find none of them.
        try {
            zos.putNextEntry(indexEntry);
            try {
                // The index is written after all data entries, as Properties XML keyed by source
                // path.
                index.storeToXML(zos, "Fortify Source Cross Reference Index V1.0", "UTF-8");
            } finally {
                zos.closeEntry();
            }
        } catch (IOException e) {
            // Log the error and move along
            MessageManager.logWarn("Source Xrefdata archiver cannot store index", e);
        }
    }

    /**
     * Read the file index from the zip to discover what entries in the zip hold the cross reference data.
     * This is a <strong>very</strong> cheap operation; the file index is very small.
     * See <code>writeSourceMarkupData()</code> for further details.
     *
     * @param zip The zip to read from.
     */
    private void readFileIndex(ZipFile zip) {
        // The index is read once per table and cached; later calls reuse it even when a different
        // archive is passed.
        if (fileIndex == null) {
            // The field is assigned before loading, so after a failed read the empty index stays
            // and loading is not retried.
            fileIndex = new Properties();
            try {
                InputStream in = zip.getInputStream(new ZipEntry(INDEX_NAME));
                // An archive with no index entry gives no stream; the empty index stays.
                if (in == null)
                    return;
                try {
                    fileIndex.loadFromXML(in);
                } finally {
                    in.close();
                }
            }catch (IOException e) {
                MessageManager.logWarn("Cannot read cross-reference index", e);
            }
        }
    }

    /**
     * Read the source markup cross-reference data that has been serialized out to a given zip stream.
     * See <code>writeSourceMarkupData()</code> for further details.
     *
     * @param zip The zip stream to read.
     * @param sourceFile The path to the source file for which cross reference date is required.
     * @return A map from line number to a <em>list</em> of references on that line.
     */
    public Map<Integer,List<Use>> readSourceMarkupData(ZipFile zip, String sourceFile) {
        readFileIndex(zip);
        // This does not mean that we're for sure reading it
        // The cross-reference data could be null.
        if (references == null) {
            // references is transient, so it is null after deserialization. Its weak keys let an
            // entry vanish once the caller's path string is no longer referenced, after which the
            // file is read again.
            references = new WeakHashMap<String,Map<Integer,List<Use>>>();
        }
        Map<Integer,List<Use>> retVal;
        // Cached data, including uses registered in memory, is returned without touching the
        // archive.
        if ((retVal = references.get(sourceFile)) != null) {
            return retVal;
        }
        String entryName = (String) fileIndex.get(sourceFile);
        // The exact path is tried first, then the lower-cased path.
        if(entryName == null) {
            // Try the lower-case path as well
            entryName = (String) fileIndex.get(sourceFile.toLowerCase());
        }
        if(entryName != null) {
            // We want to ensure the stream closes properly
            InputStream istr = null;
            try {
                ZipEntry e = zip.getEntry(entryName);
                assert e != null; // Otherwise we wouldn't have the file in the map
                istr = zip.getInputStream(e);
                // The reader checks each class in the stream against the shared allow-list before
                // creating it.
                CrossReferenceDataImpl cdi =
                        (CrossReferenceDataImpl)new ValidatingObjectReader(istr, CROSS_REFERENCE_DATA_DESERIALIZABLE_CLASS)
                        .readObject();
                retVal = cdi.locationRefs;
                // Only successful reads are cached, so a failed file is tried again on the next
                // call.
                references.put(sourceFile, retVal);
            } catch (Exception ioe) {
                // Any failure, including a rejected class or a bad cast, is logged and yields
                // null.
                MessageManager.logWarn("Cannot read cross-reference data from fpr for: " + sourceFile
                        + "; zip entry: " + entryName,ioe);

            } finally {
                try {
                    if (istr != null) {
                        istr.close();
                    }
                } catch (IOException ioex) {
                    // Ignored
                }
            }
        }
        // The result is null when the path is in neither form in the index or the read failed.
        return retVal;
    }

    /**
     * Get unique value for the symbol. This value will help handle
     * the specialized symbol types like ClassSymbol and Functions
     * @param s The symbol.
     * @return The index of the symbol, or -1 if it is neither a type nor a function.
     */
    public int getIndex(Symbol s) {
        // TYPE symbols must be Class and FUNCTION symbols must be Function for these casts. Any
        // other kind gives -1.
        if(s.getSymbolKind()==SymbolKind.TYPE)
            return ((Class) s).index;
        else if(s.getSymbolKind()==SymbolKind.FUNCTION)
            return ((Function) s).index;
        return -1;
    }

    /**
     * Get the Type with given index.
     * @param index
     * @return The type.
     */
    public ClassSymbol getType(int index){
        // index must be within 0 to size-1, or IndexOutOfBoundsException is thrown.
        return types.get(index);
    }

    /**
     * Get the function with given index.
     * @param index
     * @return The function.
     */
    public FunctionSymbol getFunction(int index){
        return functions.get(index);
    }
    /**
     * The layout is: version, fileTypes, fileEncodings, type count then each type, function count
     * then each function. references and fileIndex are not written here, since cross-reference
     * data goes to the archive separately. readObject must read in exactly this order.
     */
    private void writeObject ( java.io.ObjectOutputStream ostr ) throws java.io.IOException {
        ostr.writeInt(myVersion);

        ostr.writeObject(fileTypes);
        ostr.writeObject(fileEncodings);

        ostr.writeInt(types.size());
        for ( ClassSymbol c : types ) ostr.writeObject(c);

        ostr.writeInt(functions.size());
        for ( FunctionSymbol f : functions ) ostr.writeObject(f);

        // Version 1 has nothing after the functions. A later version would append its own fields
        // in its own case.
        switch ( version ) {
            case 1:
            {
                return;
            }
        }
    }


    private void readObject ( java.io.ObjectInputStream ostr ) throws java.io.IOException, ClassNotFoundException {
        // The stored version, not the current one, decides which trailing fields follow.
        myVersion = ostr.readInt();

        fileTypes = (Map<String,FileType>)ostr.readObject();
        fileEncodings = (Map<String,String>)ostr.readObject();

        int sz = ostr.readInt();
        // Lists read back refuse remove(Object), because a removal would shift the positions that
        // stored indices point to. remove(int) and clear are not blocked.
        types = new ArrayList<ClassSymbol>(sz) {
            public boolean remove(Object c) {
                throw new UnsupportedOperationException();
            }
        };
        while ( sz-- > 0 ) types.add((Class)ostr.readObject());

        sz = ostr.readInt();
        functions = new ArrayList<FunctionSymbol>(sz) {
            public boolean remove(Object c) {
                throw new UnsupportedOperationException();
            }
        };
        while ( sz-- > 0 ) functions.add((FunctionSymbol)ostr.readObject());

        switch ( myVersion ) {
            case 1:
            {
                return;
            }
        }
    }

    /**
     * This returns the live map, not a copy, so a caller's changes affect this table.
     */
    public Map<String, Map<Integer, List<Use>>> getReferences() {
        return references;
    }
}
