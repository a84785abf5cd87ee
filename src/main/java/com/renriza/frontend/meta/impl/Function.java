/*
 * Represents a function or method symbol: its static, covered, used and varargs flags, the rules
 * it matched, its owning class, its return type and its parameter types. The constructor sets the
 * flags and rules, and setters fill in the owner and types afterwards. toString and isConstructor
 * both rely on the owning class, and serialization writes every field after Element's state.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.ClassSymbol;
import com.renriza.frontend.meta.FunctionSymbol;
import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.Rule;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.SymbolKind;
import com.renriza.frontend.meta.TypeSymbol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public final class Function extends Element implements FunctionSymbol {
	private boolean isStatic;
	private boolean isCovered;
	private Collection<Rule> matchedRules;
	private boolean isUsed;
	private boolean isVarArg;
	private Class enclosingClass;
	private Type returnType;
	private Type[] paramTypes;
	private static final long serialVersionUID = 2761721360566209602L;

	public Function(Language language, String simpleName, Namespace namespace, SourceLocation sourceLocation,
			boolean isStatic, boolean isCovered, Collection<Rule> matchedRules, boolean isUsed,
			boolean isVarArg) {
		super(language, simpleName, namespace, sourceLocation);
		this.isStatic = isStatic;
		this.isCovered = isCovered;
		this.matchedRules = matchedRules;
		this.isUsed = isUsed;
		this.isVarArg = isVarArg;
	}


	public boolean isCovered() {
		return isCovered;
	}

	public Collection<Rule> getMatchedRules() {
		return matchedRules;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public boolean isUsed() {
		return isUsed;
	}

	/**
	 * Sets the owner read by getEnclosingType, toString and isConstructor; it is stored apart from
	 * Element's enclosingType field.
	 */
	public void setEnclosingType(Class c) {
		this.enclosingClass = c;
	}

	@Override
	public ClassSymbol getEnclosingType() {
		return enclosingClass;
	}

	/**
	 * Builds text like int a.B.f(x, y) at: location, using each type's toString. The loop leaves a
	 * trailing comma and space, which shortening the buffer by two removes. JavaScript functions
	 * and those without parameters get empty parentheses, and a null return type prints as null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(returnType
				+ " "
				+ (enclosingClass == null ? getSimpleName() : enclosingClass.getCanonicalName() + "."
						+ getSimpleName()) + "(");
		if (getSourceLanguage() != Language.JAVASCRIPT && paramTypes != null && paramTypes.length > 0) {
			for (Type p : paramTypes) {
				sb.append(p + ", ");
			}
			sb.setLength(sb.length() - 2);
		}
		sb.append(") at: " + getSourceLocation());
		return sb.toString();
	}

	@Override
	public SymbolKind getSymbolKind() {
		return SymbolKind.FUNCTION;
	}

	public void setReturnType(Type returnType) {
		this.returnType = returnType;
	}

	public void setParamTypes(Type[] paramTypes) {
		this.paramTypes = paramTypes;
	}

	public TypeSymbol getType() {
		return getReturnType();
	}

	public TypeSymbol getReturnType() {
		return returnType;
	}

	@Override
	public Type[] getParameterTypes() {
		return paramTypes;
	}

	public String[] getParameterNames() {
		throw new UnsupportedOperationException();
	}

	public boolean isVarArg() {
		return isVarArg;
	}

	public TypeSymbol[] getExceptions() {
		throw new UnsupportedOperationException();
	}

	public FunctionSymbol[] getGenericFunctions() {
		return new FunctionSymbol[0];
	}

	public Collection<? extends FunctionSymbol> getSuperFunctions() {
		return new ArrayList<>();
	}

	/**
	 * A function counts as a constructor when its simple name matches its owner's simple name, as
	 * with Foo inside class Foo. The check applies only when isJavaLanguage, isDotnetLanguage or
	 * isCLanguage holds, and a function without an owner never counts.
	 */
	public boolean isConstructor() {
		Language language = getSourceLanguage();
		if (!language.isJavaLanguage() && !language.isDotnetLanguage() && !language.isCLanguage()) {
			return false;
		}
		ClassSymbol enclosingType = getEnclosingType();
		return enclosingType == null ? false : getSimpleName().equals(enclosingType.getSimpleName());
	}

	/**
	 * Reads fields in the same order writeObject writes them; Element.readObject has already
	 * restored version.
	 */
	private void readObject(ObjectInputStream ostr) throws IOException, ClassNotFoundException {
		isStatic = ostr.readBoolean();
		isCovered = ostr.readBoolean();
		matchedRules = (Collection<Rule>) ostr.readObject();
		isUsed = ostr.readBoolean();
		isVarArg = ostr.readBoolean();
		enclosingClass = (Class) ostr.readObject();
		returnType = (Type) ostr.readObject();
		paramTypes = (Type[]) ostr.readObject();
		switch (version) {
		case 1:
		default:
		}
	}

	private void writeObject(ObjectOutputStream ostr) throws IOException {
		ostr.writeBoolean(isStatic);
		ostr.writeBoolean(isCovered);
		ostr.writeObject(matchedRules);
		ostr.writeBoolean(isUsed);
		ostr.writeBoolean(isVarArg);
		ostr.writeObject(enclosingClass);
		ostr.writeObject(returnType);
		ostr.writeObject(paramTypes);
		switch (version) {
		case 1:
		default:
		}
	}


}
