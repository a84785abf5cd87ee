/*
 * Holds a source position as a file name, first and last line and one column, prints it as
 * "file:line", and writes these fields through its own serialization methods in a fixed order that
 * starts with the meta table version.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.SourceLocation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SourceLocationImpl implements SourceLocation 
{

	public int getLineStart()
	{
		return lineStart;
	}
	
	public int getLineEnd()
	{
		return lineEnd;
	}

	public int getColStart() 
	{
		// The one stored column is returned as the start column.
		return column;
	}

	public int getColEnd() 
	{
		return 0;
	}

	public String getFile() 
	{
		return fileName;
	}
	
	public SourceLocationImpl(String fname, int lineStart, int lineEnd, int column) 
	{
		this.fileName   = fname;
		this.lineStart  = lineStart;
		this.lineEnd    = lineEnd;
		this.column     = column;
	}

	public String toShortString() 
	{
		// Only file and first line appear: file "a.c" with lineStart 12 and lineEnd 15 gives
		// "a.c:12".
		return fileName + ":" + lineStart;
	}

	public int compareTo(Object other) 
	{
		throw new UnsupportedOperationException();
	}

	private int             lineStart;		
	private int             lineEnd;		
	private int             column;
	private String fileName;

	@Override public String toString() 
	{
		return toShortString();
	}
	
	/**
	 * New objects take the current MetaTableImpl.version; it is the first value written, so a
	 * reader learns the stream's format before the other fields.
	 */
	private int version = MetaTableImpl.version;
	
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException 
	{
		// Java deserialization runs no field initializers for this class, so version comes from
		// the stream; fields must be read in writeObject's order.
		version     = ostr.readInt();
		fileName    = (String) ostr.readObject();
		lineStart   = ostr.readInt();
		lineEnd     = ostr.readInt();
		column      = ostr.readInt();
		if (version == 1) return;
	}
	
	private void writeObject(ObjectOutputStream ostr) throws IOException 
	{
		// The order here must stay in step with readObject.
		ostr.writeInt   (version);
		ostr.writeObject(fileName);
		ostr.writeInt   (lineStart);
		ostr.writeInt   (lineEnd);
		ostr.writeInt   (column);
		if (version == 1) return;
	}

	private static final long serialVersionUID = 1879765060923480601L;
}
