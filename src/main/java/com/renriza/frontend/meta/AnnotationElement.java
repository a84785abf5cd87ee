package com.renriza.frontend.meta;

// Public API

/**
 * An element of an annotation, accessible by name.
 */
public interface AnnotationElement {
    public String getName();
    
    /**
     * The specified value of the element is represented as an Object. 
     * Java primitive types (boolean, char, int, etc.) are wrapped.
     */
    public Object getValue();
    /**
     * Text form of the value; getValue() returns primitives wrapped, so an int element comes back
     * as an Integer.
     */
    public String getValueString();
    
    /**
     * If the element represents a field, this function returns the FieldSymbol 
     * for that element.
     */
    public FieldSymbol getField();
}
