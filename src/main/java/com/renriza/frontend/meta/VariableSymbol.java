package com.renriza.frontend.meta;

/**
 * The description of a local variable in a specific library.
 */
public interface VariableSymbol extends Symbol {
	/**
	 * Returns true if the variable is declared as a parameter.
	 */
	boolean isParameter();
	
	/**
	 * Returns true if the given modifiers are applied to this variable.
	 *
	 * @param modifiers The modifier mask
	 * @return true if for all modifiers m in the modifiers parameter, 
	 * (getModifiers() & m) == modifiers.
     */
	boolean checkModifiers(long modifiers);

}
