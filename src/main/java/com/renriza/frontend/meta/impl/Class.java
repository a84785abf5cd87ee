/*
 * Represents a class or interface symbol, holding its member functions and direct supertypes on
 * top of the name, namespace and location kept by Element. getAllSupers walks the supertype arrays
 * recursively to collect every ancestor. Serialization writes the interface flag, functions and
 * supertypes after Element has written its own state.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.ClassSymbol;
import com.renriza.frontend.meta.FieldSymbol;
import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.SymbolKind;
import com.renriza.frontend.meta.TypeSymbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Class extends Element implements ClassSymbol {
	private boolean isInterface;
	private Function[] functions;
	private Class[] supers;
	private static final long serialVersionUID = -8319284598919636539L;

	public Class(Language language, String simpleName, Namespace namespace, SourceLocation sourceLocation,
			boolean isInterface, Function[] functions, Class[] supers) {
		super(language, simpleName, namespace, sourceLocation);
		this.isInterface = isInterface;
		this.functions = functions;
		// A null supertype list becomes an empty array, so getAllSupers can loop over it without a
		// null check.
		this.supers = supers == null ? new Class[0] : supers;
	}

	@Override
	public SymbolKind getSymbolKind() {
		return SymbolKind.TYPE;
	}

	public boolean isInterface() {
		return isInterface;
	}

	@Override
	public Function[] getMemberFunctions() {
		return functions;
	}

	public void setMemberFunctions(Function[] functions) {
		this.functions = functions;
	}

	@Override
	public Class[] getSuperClasses() {
		return supers;
	}

	@Override
	public Class[] getSubClasses() {
		return new Class[0];
	}

	public void setSupers(Class[] supers) {
		this.supers = supers;
	}

	public FieldSymbol[] getFields() {
		return new FieldSymbol[0];
	}

	public void setFields(FieldSymbol[] fields) {
	}

	public TypeSymbol getType() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Collects ancestors depth first: it adds each direct super, then all of that super's
	 * ancestors, before moving to the next. The LinkedHashSet drops repeats by Element equality
	 * and keeps that order, so if C extends A and B, and both extend Base, the result is A, Base,
	 * B.
	 */
	public Set<Class> getAllSupers() {
		LinkedHashSet<Class> allSupers = new LinkedHashSet<>();
		for (Class s : supers) {
			allSupers.add(s);
			allSupers.addAll(s.getAllSupers());
		}
		return allSupers;
	}

	/**
	 * Runs after Element.readObject has restored version; the three reads must stay in the same
	 * order as the writes in writeObject.
	 */
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException {
		isInterface = ostr.readBoolean();
		functions = (Function[]) ostr.readObject();
		supers = (Class[]) ostr.readObject();
		switch (version) {
		case 1:
		default:
		}
	}

	private void writeObject(ObjectOutputStream ostr) throws IOException {
		ostr.writeBoolean(isInterface);
		ostr.writeObject(functions);
		ostr.writeObject(supers);
		switch (version) {
		case 1:
		default:
		}
	}
}
