package com.renriza.frontend.meta;

import java.io.Serializable;

// Public API
/**
 * A location in the file.
 * 
 */
public interface SourceLocation extends Comparable, Serializable {
	/**
	 * Comparable is used raw, so compareTo takes any Object.
	 */
	public int getLineStart();
	public int getLineEnd();
	public int getColStart();
	public int getColEnd();
	public String getFile(); // path to the file
	public String toShortString();
}
