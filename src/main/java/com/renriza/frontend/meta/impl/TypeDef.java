/*
 * A typedef symbol: an Element built from language, name, namespace and source location, reported
 * as SymbolKind.TYPEDEF, and holding the Type given to its constructor, which getType returns.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.SymbolKind;
import com.renriza.frontend.meta.TypeDefSymbol;
import com.renriza.frontend.meta.TypeSymbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TypeDef extends Element implements Serializable, TypeDefSymbol
{
	public TypeSymbol getType()
	{
		return type;
	}
	
	/**
	 * Protected, so only this package and subclasses create typedef symbols; the type may be any
	 * Type instance passed in.
	 */
	protected TypeDef(Language language, String simpleName, Namespace namespace, 
	                  SourceLocation sourceLocation, Type type) 
	{
		super(language, simpleName, namespace, sourceLocation);
		this.type = type;
	}

	@Override public SymbolKind getSymbolKind() 
	{
		return SymbolKind.TYPEDEF;
	}

	private Type type;
	
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException 
	{
		// Only the type is stream data of this class; Element's part is handled by Java
		// serialization before this method runs, and version is the field inherited from Element.
		type = (Type) ostr.readObject();
		if (version == 1) return;
	}
	
	private void writeObject(ObjectOutputStream ostr) throws IOException 
	{
		// Writes a single object, matching the single readObject call in readObject.
		ostr.writeObject(type);
		if (version == 1) return;
	}
	
	private static final long serialVersionUID = -784475848510591516L;
}
