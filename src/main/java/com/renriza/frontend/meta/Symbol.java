package com.renriza.frontend.meta;

/**
 * The description of a function, field, or data type in a specific version
 * of a library.
 * 
 * Note that STATIC Symbols do not show where they came from.  A common example
 * for static symbols would be a function contributed by a Rule which has no 
 * source location information.  These symbols can be determined by calling
 * getSourceLocation() and checking for null.
 */
public interface Symbol {
	/**
	 * Return the kind of this symbol.
	 */
	public SymbolKind getSymbolKind();
	
	/**
	 * Return the local name declared in the source text
	 * of the symbol.  The format of the value depends on the specific symbol
	 * type and the original source language.  It can refer to any piece of
	 * source program visible text (e.g., source code identifier, operator,
	 * and? label). The names are language-dependent and can be assumed
	 * to follow convention.  It is not a simply identifier, because many
	 * languages (e.g., C#, Java, and Ruby) allow indexer operations.  
	 *
     * The simple name is not qualified such as Foo::bar(baz).
	 */
	public String getSimpleName();
	
    /**
     * Return the complete qualified name of the symbol as it could be declared
     * in the code.  For VariableSymbols, the canonical name is the simple name.
     * For FieldSymbols, the canonical name is qualified by the type it is a
     * field of.  FunctionSymbols are qualified by the namespace or type,
     * and have parameter names dropped, but include parameter types.
     * TypeSymbols also include generic arguments.
     * 
     * The format of the value depends on the specific symbol type and the
     * original source language.  It can refer to any piece of
     * source program visible text (e.g., source code identifier, operator,
     * and? label). The names are language-dependent and can be assumed
     * to follow convention.
     * 
     * Example: '(in VB) ListBox&hellip;ItemList.Insert(Int32,Object)'
     */
    public String getCanonicalName();
		
	/**
	 * Return the source location declaring this symbol.
	 *
	 * <br><b>Warning:</b> Static symbols do not have source locations.  
	 * They will be added automatically to a MetaTable and are indicated by 
	 * returning null from this method.
	 */
	public SourceLocation getSourceLocation();
	
	/**
     * Returns the TypeSymbol for the type of the symbol.  How the type
     * symbol is calculated depends on the type of symbol:
     *   - For type symbols, then returned type symbol is the symbol itself
     *   - For function symbols, the symbol returned represents the return type.
     *   - For field symbols, the type is returned.
     *   - For variable symbols, the type is returned.
	 */
	public TypeSymbol getType();

    /**
     * Returns the enclosing class of the symbol.  For class member symbols,
     * this returns the enclosing type - i.e., the class the symbol is a member
     * of.  For an inner or nested class, return the enclosing class, or null if
     * it does not yet exist.  For a local symbol, return the type of the
     * function, or null if it does not yet exist for the symbol.  For top-level
     * classes return null.
     */
    public ClassSymbol getEnclosingType();
    
    /**
     * Returns the namespace the symbol belongs to, if known.  If unknown, returns null. 
     */
    public NamespaceSymbol getNamespace();
	
	/**
	 * Sets the index of this symbol, which uniquely identifies this symbol.
	 */
	void setIndex(int iSymbol);
	
}
