/*
 * A variable symbol on top of Element, reported as SymbolKind.VARIABLE, whose only extra state is
 * whether it is a parameter; that flag is set by the package-private constructor and carried
 * through serialization as one boolean.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.SymbolKind;
import com.renriza.frontend.meta.TypeSymbol;
import com.renriza.frontend.meta.VariableSymbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Variable extends Element implements VariableSymbol
{
	public boolean isParameter() 
	{
		return isParameter;
	}
	
	/**
	 * Package-private, so only classes in this package can create variables.
	 */
	Variable(Language language, String simpleName, Namespace namespace, 
	         SourceLocation sourceLocation,	boolean isParameter) 
	{
		super(language, simpleName, namespace, sourceLocation);
		this.isParameter = isParameter;
	}
	
	@Override public SymbolKind getSymbolKind() 
	{
		return SymbolKind.VARIABLE;
	}

	/**
	 * Changed only by the constructor and by readObject.
	 */
	private boolean isParameter;

	public TypeSymbol getType() 
	{
		throw new UnsupportedOperationException();
	}
	
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException 
	{
		// Reads just the flag, in the same position writeObject wrote it; Element's own fields are
		// handled separately by Java serialization, and version is inherited from Element.
		isParameter = ostr.readBoolean();
		if (version == 1) return;
	}
	
	private void writeObject(ObjectOutputStream ostr) throws IOException 
	{
		ostr.writeBoolean(isParameter);
		if (version == 1) return;
	}

	private static final long serialVersionUID = 6528702824401950965L;
}
