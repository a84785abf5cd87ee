package com.renriza.frontend.meta;

import java.util.Map;

/**
 * A user-defined annotation, attached to a class, field, or function.
 */
public interface Annotation {
	/**
	 * The type of the annotation itself, not of the class, field or function it is attached to.
	 */
	TypeSymbol getAnnotationType();
	/**
	 * All elements of this annotation; getElement(String) fetches a single one by name.
	 */
	Map<String, AnnotationElement> getElements();
	AnnotationElement getElement(String name);	
}
