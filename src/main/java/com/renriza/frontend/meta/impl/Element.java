/*
 * Holds the state shared by the symbols in the metadata table: source language, simple name,
 * namespace, location, modifier bits, enclosing type and a table index. Subclasses build on its
 * canonical name, which also defines equality and hashing. They also build on its serialization,
 * which writes a version number first so that subclass readObject methods can consult it.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.ClassSymbol;
import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.NamespaceSymbol;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.Symbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class Element implements Serializable, Symbol {
	private Language language;
	private String simpleName;
	private Namespace namespace;
	private SourceLocation sourceLocation;
	private long modifiers;
	private ClassSymbol enclosingType;

	/** Index assigned to this element via setIndex */
	int index = -1;

	/** Version for the element table */
	protected int version = MetaTableImpl.version;
	private static final long serialVersionUID = 2311695199251316343L;

	protected Element(Language language, String simpleName, Namespace namespace, SourceLocation sourceLocation) {
		this.language = language;
		this.simpleName = simpleName;
		this.namespace = namespace;
		this.sourceLocation = sourceLocation;
	}

	public Language getSourceLanguage() {
		return language;
	}

	public String getSimpleName() {
		return simpleName;
	}

	public NamespaceSymbol getNamespace() {
		return namespace;
	}

	/**
	 * Joins the namespace name and the simple name with a dot, so namespace a.b and name C give
	 * a.b.C; a null namespace, or one whose name is empty, yields just C.
	 */
	public String getCanonicalName() {
		return namespace != null && !namespace.getNamespaceName().equals("") ? namespace.getNamespaceName() + "."
				+ simpleName : simpleName;
	}

	@Override
	public SourceLocation getSourceLocation() {
		return sourceLocation;
	}

	public long getModifiers() {
		return modifiers;
	}

	@Override
	public String toString() {
		return getCanonicalName() + " at: " + getSourceLocation();
	}

	public ClassSymbol getEnclosingType() {
		return enclosingType;
	}

	/**
	 * True only when every bit in the given mask is also set here: with modifiers 0b101, mask
	 * 0b100 passes but 0b110 fails. A zero mask always passes.
	 */
	public boolean checkModifiers(long modifiers) {
		return (this.modifiers & modifiers) == modifiers;
	}

	/**
	 * Java runs this before any subclass readObject, so version comes back from the stream before
	 * subclasses read their fields; the field initializer does not run during deserialization.
	 * Reads must mirror the order used in writeObject.
	 */
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException {
		version = ostr.readInt();
		this.language = (Language) ostr.readObject();
		this.simpleName = (String) ostr.readObject();
		this.namespace = (Namespace) ostr.readObject();
		this.sourceLocation = (SourceLocation) ostr.readObject();
		this.modifiers = ostr.readLong();
		this.enclosingType = (ClassSymbol) ostr.readObject(); 
		this.index = ostr.readInt();
		switch (version) {
		case 1:
		default:
		}
	}

	private void writeObject(ObjectOutputStream ostr) throws IOException {
		ostr.writeInt(version);
		ostr.writeObject(language);
		ostr.writeObject(simpleName);
		ostr.writeObject(namespace);
		ostr.writeObject(sourceLocation);
		ostr.writeLong(modifiers);
		ostr.writeObject(enclosingType);
		ostr.writeInt(index);
		switch (version) {
		case 1:
		default:
		}
	}

	/**
	 * Equal only for the same runtime class, the identical Language reference and the same
	 * canonical name; location, modifiers and index are ignored, and hashCode combines the same
	 * two parts.
	 */
	@Override
	public boolean equals(Object other) {
		if(other == null) return false;
		if(other.getClass() != getClass()) return false;
		
		Element e = (Element) other;
		return e.language == language && e.getCanonicalName().equals(getCanonicalName());
	}
	
	@Override
	public int hashCode() {
		return language.hashCode() + 29 * getCanonicalName().hashCode();
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}
}
