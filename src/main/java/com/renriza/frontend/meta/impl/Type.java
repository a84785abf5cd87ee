/*
 * Stands for a type only by its display text, which getDisplayString and toString both return, and
 * serializes that text after the meta table version number.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.ClassSymbol;
import com.renriza.frontend.meta.TypeSymbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Type implements TypeSymbol, Serializable 
{
	public ClassSymbol getClassSymbol() 
	{
		throw new UnsupportedOperationException();
	}
	
	public Type(String s) 
	{
		displayString = s;
	}
	
	public String getDisplayString() 
	{
		return displayString;
	}

	private String displayString;
	
	@Override public String toString() 
	{
		return displayString;
	}


	/**
	 * New instances start at MetaTableImpl.version; deserialized ones take the value written in
	 * the stream instead.
	 */
	private int version = MetaTableImpl.version;
	
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException 
	{
		// The field initializer does not run on deserialization, so version is restored first, in
		// the same order writeObject wrote it.
		version             = ostr.readInt();
		displayString       = (String) ostr.readObject();
		if (version == 1) return;		
	}
	
	private void writeObject(ObjectOutputStream ostr) throws IOException 
	{
		ostr.writeInt   (version);
		ostr.writeObject(displayString);
		if (version == 1) return;
	}
	
	private static final long serialVersionUID = 6181470717427607057L;
}
