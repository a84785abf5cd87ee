/*
 * Yields SourceElements; create instantiates a named lexer class by reflection, so this package
 * needs no compile-time reference to it.
 */
package com.renriza.frontend.sourcemarkup;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Iterator;

public abstract class SourceElementProducer {
	public abstract Iterator<SourceElement> getSourceElementIterator();

	/**
	 * Creates and returns an instance of this class.  
	 */
	public static SourceElementProducer create(
			InputStream instr, 
			String encoding,
			InputStream crossRefDataStream) throws IOException
	{
		try {
			Class<? extends SourceElementProducer> c = (Class<? extends SourceElementProducer>)Class.forName("com.renriza.frontend.lexer.TokenStreamFactory");
			// That class must have a public constructor taking the source stream, the encoding
			// name and the cross-reference stream, in that order.
			Constructor<? extends SourceElementProducer> ctor = c.getConstructor(InputStream.class, String.class, InputStream.class);
			return ctor.newInstance(instr, encoding, crossRefDataStream);
		} catch (Exception e) {
			// Every failure, including a missing class or a constructor exception, is rethrown
			// wrapped in RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	protected SourceElementProducer() {}
}
