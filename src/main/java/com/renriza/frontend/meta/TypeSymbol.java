package com.renriza.frontend.meta;

/**
 * A reference to a specific type declared in a library.
 * 
 * In C#, a nested class could be an inner class, or a static class.  In the
 * later case, the nested class does not conceptually expose any type parameters
 * from the enclosing class.  For this case, the reference to the static class
 * should include a reference to the enclosing TypeSymbol, but should have
 * no actual instantiated generic parameters. 
 */
public interface TypeSymbol {
	/// Return the classsymbol, if it exists.
	ClassSymbol getClassSymbol();

	/** Return a string describing the type symbol, which might include type
     *  arguments and displays the type of the object correctly for the
     *  source language (for example, Generic&lt;int&gt;).
     *  
     *  @return a string representing the type of the object.
	 */
	String getDisplayString();
}
