package com.renriza.frontend.sourcemarkup;

import com.renriza.frontend.meta.FileType;
import com.renriza.frontend.meta.SourceLocation;

import java.io.Serializable;

/**
 * Because this interface extends Serializable, the fields of every implementation must be
 * serializable too.
 */
public interface CrossReferenceData extends Serializable {
	/**
	 * Returns the location of the declaration of a source element.
	 * 
	 * @param srcElem An element whose declaration we want.
	 */
	SourceLocation getDeclarationForSourceElement(SourceElement srcElem);

	FileType getFileType();
	
	// Returns the character encoding used to decode the file
	String getFileEncoding();
}
