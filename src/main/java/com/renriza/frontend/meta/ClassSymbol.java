package com.renriza.frontend.meta;

import java.util.Set;

/**
 * A reference to a class or interface declared in a library.  Note that the 
 * class might be a member class, in which case getEnclosingType() will 
 * return the class within which it is declared. 
 */
public interface ClassSymbol extends Symbol {
	/** The FunctionSymbols for functions declared directly in this class. */
	public FunctionSymbol[] getMemberFunctions();

	/** The FieldSymbols for the non-function members of the class. */
	public FieldSymbol[] getFields();

	/** 
	 * The list of all known direct superclasses of the class.  For classes, 
	 * there is at most one direct superclass.  For interfaces, there can be
	 * multiple direct superinterfaces.
	 *  
	 * For binary classes, this list will include all known supertypes, whether 
	 * explicitly declared in the library, or implicit in the implementation
	 * of the analyzer.
	 *    
	 * For source classes, this list will include the supertypes explicitly 
	 * declared in the source code.
	 */
    public ClassSymbol[] getSuperClasses();
	
	/** 
	 * The list of all known direct subclasses of the class. 
	 *  
	 * For binary classes, this list will include all known subtypes.  The list may
	 * be incomplete.  For example, for a class in the Java java.* or javax.* 
	 * packages, classes extending this class in the application code will not
	 * be included in the subclass list.
	 *    
	 * For source classes, the list is never known to be complete. In particular,
	 * other modules within the project (or other projects) might extend the class.
	 * 
	 * The list may be null if no subclass information is known. 
	 */
	public ClassSymbol[] getSubClasses(); 

	/** 
	 * Returns true if this type is an interface type declaration.  Calling 
	 * getSuperClasses() on this interface will return the list of known 
	 * superinterfaces. 
	 */
	public boolean isInterface();

    /**
     * Returns the set of all known classes in the inheritance hierarchy of 
     * classes and interfaces extended or implemented by this class or 
     * interface.  Will not include the class or interface itself, but will 
     * essentially include all known transitively direct supers of this 
     * class or interface.
     */
    public Set<? extends ClassSymbol> getAllSupers();
    
    /**
     * Returns true if the given modifiers are applied to this class.
     *
     * @param modifiers The modifier mask
     * @return true if for all modifiers m in the modifiers parameter, 
     * (getModifiers() & m) == modifiers.
     */
    boolean checkModifiers(long modifiers);
    
    /**
     * Returns the Language of the source file in which this class was defined.
     */
    Language getSourceLanguage();
}
