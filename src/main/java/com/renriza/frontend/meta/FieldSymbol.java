package com.renriza.frontend.meta;

/**
 * A reference to a field declared in a library.  
 */
public interface FieldSymbol extends Symbol {
}
