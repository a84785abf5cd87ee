/*
 * Unit checks on the plain rules of the model types, built directly without a table. They cover
 * how languages relate, which file types count as source code, when a function is a constructor
 * and how it prints, when two elements are equal, and how a class collects its supertypes. The
 * helpers make classes and functions in one shared namespace with no source location.
 */
package com.renriza.frontend.meta;

import com.renriza.frontend.meta.impl.Class;
import com.renriza.frontend.meta.impl.Function;
import com.renriza.frontend.meta.impl.Namespace;
import com.renriza.frontend.meta.impl.Type;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The rules that the meta table's jobs rest on. */
public class RulesTest {
    private static final Namespace NS = new Namespace("com.acme", Language.JAVA, false);

    /**
     * With no supers passed, the varargs array is empty.
     */
    private static Class type(Language language, String name, Class... supers) {
        return new Class(language, name, NS, null, false, new Function[0], supers);
    }

    private static Function function(Language language, String name, Class owner) {
        Function f = new Function(language, name, NS, null, false, false, new ArrayList<>(), false, false);
        f.setEnclosingType(owner);
        f.setReturnType(new Type("void"));
        f.setParamTypes(new Type[] { new Type("int"), new Type("String") });
        return f;
    }

    @Test
    public void languageFamilies() {
        // Namespace sharing holds both ways for C and OBJC but not from JAVA to KOTLIN, while rule
        // use is one-way: PLSQL uses ANY_SQL's rules, not the reverse.
        assertTrue(Language.C.sharesNamespace(Language.OBJC));
        assertTrue(Language.OBJC.sharesNamespace(Language.C));
        assertTrue(Language.JSP.sharesNamespace(Language.JAVA));
        assertFalse(Language.JAVA.sharesNamespace(Language.KOTLIN));
        assertFalse(Language.KOTLIN.sharesNamespace(Language.JAVA));

        assertTrue(Language.PLSQL.usesRulesFrom(Language.ANY_SQL));
        assertFalse(Language.ANY_SQL.usesRulesFrom(Language.PLSQL));
        assertTrue(Language.VB6.usesRulesFrom(Language.ASP));
        // VB6 uses ASP's rules without sharing its namespace, so the two relations are separate.
        assertFalse(Language.VB6.sharesNamespace(Language.ASP));

        assertEquals("::", Language.OBJC.getNamespaceSeparator());
        assertEquals("/", Language.JSP.getNamespaceSeparator());
        assertEquals(".", Language.JAVA.getNamespaceSeparator());
    }

    @Test
    public void sourcecodeFileTypes() {
        assertTrue(FileType.JAVA.isSourcecodeFileType());
        assertFalse(FileType.BYTECODE.isSourcecodeFileType());
        assertFalse(FileType.BINARY.isSourcecodeFileType());
    }

    @Test
    public void functionIsConstructorAndPrintsItsSignature() {
        Class shape = type(Language.JAVA, "Shape");
        // A Java function is a constructor when its name is its enclosing type's name. Without an
        // enclosing type, or in Python, it is not.
        assertTrue(function(Language.JAVA, "Shape", shape).isConstructor());
        assertFalse(function(Language.JAVA, "area", shape).isConstructor());
        assertFalse(function(Language.JAVA, "Shape", null).isConstructor());
        assertFalse(function(Language.PYTHON, "Shape", type(Language.PYTHON, "Shape")).isConstructor());

        // A null location prints as null. The JavaScript function has no enclosing type and is
        // expected to print no namespace and an empty parameter list, although it has two
        // parameters.
        assertEquals("void com.acme.Shape.area(int, String) at: null", function(Language.JAVA, "area", shape).toString());
        assertEquals("void area() at: null", function(Language.JAVASCRIPT, "area", null).toString());
    }

    @Test
    public void elementsAreEqualByKindLanguageAndCanonicalName() {
        Class shape = type(Language.JAVA, "Shape");
        assertEquals(shape, type(Language.JAVA, "Shape"));
        assertEquals(shape.hashCode(), type(Language.JAVA, "Shape").hashCode());
        assertNotEquals(shape, type(Language.CPP, "Shape"));
        assertNotEquals(shape, function(Language.JAVA, "Shape", null));
        assertNotEquals(shape, type(Language.JAVA, "Circle"));
    }

    @Test
    public void allSupersHoldsEveryTransitiveSuperInOrder() {
        Class object = type(Language.JAVA, "Object");
        Class named = type(Language.JAVA, "Named");
        Class shape = type(Language.JAVA, "Shape", object, named);
        Class circle = type(Language.JAVA, "Circle", shape);
        // Circle's supers come out as its direct super Shape, then Shape's own supers in the order
        // given; a class with no supers gives an empty collection.
        assertEquals(List.of(shape, object, named), new ArrayList<>(circle.getAllSupers()));
        assertTrue(object.getAllSupers().isEmpty());
    }
}
