package com.renriza.frontend.meta;

/**
 * The description of a symbol that provides an alternative name for an existing
 * type symbol. 
 * 
 * This symbol provides an alternate name for some programmatic construct.
 */
public interface TypeDefSymbol extends Symbol {
}
