package com.renriza.frontend.meta;

/**
 * This is not a Symbol. Symbol.getNamespace() returns one, or null when the namespace is unknown.
 */
public interface NamespaceSymbol {
	String getNamespaceName();
	
	/**
	 * Returns true if this is the default namespace.
	 */
	boolean isDefault();

    /**
     * Returns the Language of the source file in which this namespace was 
     * defined.
     */
    Language getSourceLanguage();
}
