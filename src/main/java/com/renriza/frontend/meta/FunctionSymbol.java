package com.renriza.frontend.meta;

import java.util.Collection;

/**
 * A reference to a function declared in a library. 
 * 
 * Any instantiation of a generic function will have references to symbols
 * for instantiations of the generic type parameters.   
 */
public interface FunctionSymbol extends Symbol {
    /**
     * Return the return type. 
     * 
     * @return a TypeSymbol for the return type.
     */
    TypeSymbol getReturnType();
    
    /**
     * Returns an ordered array of the declared parameter types of the method.
     * 
     * The array will be null if the parameter types are not known, or if the
     * signature was declared using an anonymous qualification.
     * 
     * For variable-arity methods, the last type in the list will be the 
     * component type of the array repeated at the end of the parameter list. 
     */
    TypeSymbol[] getParameterTypes();

    /**
     * Returns an ordered array of the parameter names of the method.
     * The array will be null if the parameter names are not known.
     */
    String[] getParameterNames();
    
    /**
     * Returns true iff this function takes a variable number of arguments.
     * 
     * If true, then getParameterTypes() returns a list where the length of the
     * parameter list is the minimum number of arguments required when invoking 
     * this function. All objects of the last parameter type in the list can
     * be repeated an arbitrary number of times.
     */
    boolean isVarArg();
    

    /** 
     * Returns the Exceptions declared to be thrown by this function.  The
     * returned value will be null if no exceptions are known.  Note this
     * list does not contain uncaught runtime exceptions and might be incomplete.
     */
    TypeSymbol[] getExceptions();

    
    /**
     * Returns true if the given modifiers are applied to this function.
     *
     * @param modifiers The modifier mask
     * @return true if for all modifiers m in the modifiers parameter, 
     * (getModifiers() & m) == modifiers.
     */
    boolean checkModifiers(long modifiers);

    /**
     * If this symbol is for a generic function, this function returns 
     * all symbols for instantiations of the generic function.  The array will 
     * be null if the function is not generic.
     */
    FunctionSymbol[] getGenericFunctions();
    
    /** 
     * When called on a specific override function, this function returns
     * the FunctionSymbols that this function overrides.
     */
    public Collection<? extends FunctionSymbol> getSuperFunctions();
    
    
    /**
     * Returns whether this function symbol represents a constructor.
     */
    boolean isConstructor();

    /**
     * Rules whose matches are attributed to this function. Each Rule's ID, category and
     * subcategory may be null, so check them before use.
     */
    Collection<? extends Rule> getMatchedRules();
    
    /**
     * Return true if this function is covered by the unit test coverage data 
     * set associated with this metatable.  Return false if the function is not 
     * covered, or the concept of coverage does not apply to this function 
     * (e.g., an interface or abstract function) or its source language.
     */
    public boolean isCovered();
    
    
    /**
     * Return true if this function was used by unit test code
     * @return true if this function is used in unit test code, false if not
     */
    public boolean isUsed();

    /**
     * Returns the Language of the source file in which this function was 
     * defined.
     */
    Language getSourceLanguage();
}
