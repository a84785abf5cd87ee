/*
 * Represents a field symbol, adding only its FIELD kind to the state inherited from Element.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.FieldSymbol;
import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.SymbolKind;
import com.renriza.frontend.meta.TypeSymbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Field extends Element implements FieldSymbol {
	private static final long serialVersionUID = 3979724015377162461L;

	Field(Language language, String simpleName, Namespace namespace, SourceLocation sourceLocation) {
		super(language, simpleName, namespace, sourceLocation);
	}

	@Override
	public SymbolKind getSymbolKind() {
		return SymbolKind.FIELD;
	}

	public TypeSymbol getType() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Field keeps no state of its own, so nothing is read here; all data comes from
	 * Element.readObject, which runs first.
	 */
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException {
		switch (version) {
		case 1:
		default:
		}
	}

	/**
	 * Writes nothing, to match readObject; Element.writeObject writes the inherited state.
	 */
	private void writeObject(ObjectOutputStream ostr) throws IOException {
		switch (version) {
		case 1:
		default:
		}
	}

}
