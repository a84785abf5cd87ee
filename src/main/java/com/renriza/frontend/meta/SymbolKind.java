/*
 * Lists the kinds of symbol that Symbol.getSymbolKind reports.
 */
package com.renriza.frontend.meta;

public enum SymbolKind {
	TYPE,
	FUNCTION,
	FIELD,
	VARIABLE,
	LABEL,
	MACRO,
	TYPEDEF,
	PROPERTY,
}
