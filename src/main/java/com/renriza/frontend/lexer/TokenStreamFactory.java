/*
 * Lexes the whole source file in one pass inside the constructor and keeps the elements in a list,
 * which getSourceElementIterator hands out. The cross-reference stream is read first, through the
 * validating reader. Its file type picks the keyword set and decides whether include directives
 * are recognised. Each loop step classifies the element at the current position by its first
 * characters, then walks that element's characters to get its begin and end line and column. A
 * stack of open brackets pairs each closing bracket with the opener it closes and links the two
 * elements both ways.
 */
package com.renriza.frontend.lexer;

import com.renriza.frontend.lexer.SourceElementImpl.Kind;
import com.renriza.frontend.meta.CommentKind;
import com.renriza.frontend.meta.FileType;
import com.renriza.frontend.meta.impl.MetaTableImpl;
import com.renriza.frontend.sourcemarkup.CrossReferenceData;
import com.renriza.frontend.sourcemarkup.SourceElement;
import com.renriza.frontend.sourcemarkup.SourceElementProducer;
import com.renriza.pub.serialization.ValidatingObjectReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lexer that SourceElementProducer.create loads by name. It splits a source file into
 * elements that cover the whole text in order, with the keywords of the file's language, and links
 * each element to the cross-reference data of its archive entry.
 */
public class TokenStreamFactory extends SourceElementProducer {

    /** Java's reserved words: its keywords and the literals true, false and null. */
    private static final Set<String> JAVA_KEYWORDS = Set.of(
            "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
            "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
            "for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
            "new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
            "super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
            "volatile", "while", "true", "false", "null");

    /** The keywords of C and C++, used for C, CPP and OBJC files. */
    private static final Set<String> C_KEYWORDS = Set.of(
            "auto", "break", "case", "char", "const", "continue", "default", "do", "double", "else", "enum",
            "extern", "float", "for", "goto", "if", "inline", "int", "long", "register", "restrict", "return",
            "short", "signed", "sizeof", "static", "struct", "switch", "typedef", "union", "unsigned", "void",
            "volatile", "while", "_Bool", "_Complex", "_Imaginary", "alignas", "alignof", "asm", "bool",
            "catch", "class", "constexpr", "const_cast", "decltype", "delete", "dynamic_cast", "explicit",
            "export", "false", "friend", "mutable", "namespace", "new", "noexcept", "nullptr", "operator",
            "private", "protected", "public", "reinterpret_cast", "static_assert", "static_cast", "template",
            "this", "thread_local", "throw", "true", "try", "typeid", "typename", "using", "virtual",
            "wchar_t");

    /** Operators of more than one character, longest first where one begins another. */
    private static final String[] OPERATORS = {">>>=", "<<=", ">>=", ">>>", "...", "->", "::", "++", "--",
            "&&", "||", "==", "!=", "<=", ">=", "+=", "-=", "*=", "/=", "%=", "&=", "|=", "^=", "<<", ">>"};

    /**
     * Index pairs opener and closer: index 0 pairs ( with ), 1 pairs [ with ], and 2 pairs { with
     * }.
     */
    private static final String OPEN_BRACES = "([{", CLOSE_BRACES = ")]}";

    /**
     * Group 2 holds a name in angle brackets and group 3 a quoted one. Spaces or tabs may surround
     * include, but neither name may cross a line break.
     */
    private static final Pattern INCLUDE = Pattern.compile("#[ \\t]*include[ \\t]*(<([^>\\r\\n]*)>|\"([^\"\\r\\n]*)\")");

    private final List<SourceElement> elements = new ArrayList<>();

    public TokenStreamFactory(InputStream source, String encoding, InputStream crossRefDataStream)
            throws IOException, ClassNotFoundException {
        CrossReferenceData xref = (CrossReferenceData) new ValidatingObjectReader(crossRefDataStream,
                MetaTableImpl.CROSS_REFERENCE_DATA_DESERIALIZABLE_CLASS).readObject();
        // The charset is given by name, so an unknown name makes this constructor throw an
        // UnsupportedEncodingException.
        String text = new String(source.readAllBytes(), encoding);
        FileType type = xref.getFileType();
        boolean cFamily = type == FileType.C || type == FileType.CPP || type == FileType.OBJC;
        // Any other file type, such as Python, has no keywords, so every word there becomes an
        // identifier.
        Set<String> keywords = type == FileType.JAVA ? JAVA_KEYWORDS : cFamily ? C_KEYWORDS : Collections.emptySet();
        Matcher include = INCLUDE.matcher(text);
        Deque<SourceElementImpl> openBraces = new ArrayDeque<>();
        // line counts from 1 and col from 0, and only the walk after each element moves them.
        int pos = 0, line = 1, col = 0;
        while (pos < text.length()) {
            int start = pos;
            char ch = text.charAt(pos);
            Kind kind;
            CommentKind commentKind = null;
            String includeFileName = null;
            if (Character.isWhitespace(ch)) {
                while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
                    pos++;
                kind = Kind.WHITESPACE;
            } else if (text.startsWith("//", pos)) {
                // The line break is left out, so it starts the next whitespace element.
                while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r')
                    pos++;
                kind = Kind.COMMENT;
                commentKind = CommentKind.LINE_END_COMMENT;
            } else if (text.startsWith("/*", pos)) {
                int end = text.indexOf("*/", pos + 2);
                pos = end < 0 ? text.length() : end + 2;
                kind = Kind.COMMENT;
                // "/**/" is an empty comment, not a doc comment.
                commentKind = text.startsWith("/**", start) && pos - start > 4
                        ? CommentKind.DOC_COMMENT : CommentKind.MULTI_LINE_COMMENT;
            } else if (ch == '"' || ch == '\'') {
                // A literal ends at its closing quote, or unterminated before the line break.
                pos++;
                while (pos < text.length() && text.charAt(pos) != ch && text.charAt(pos) != '\n' && text.charAt(pos) != '\r')
                    pos += text.charAt(pos) == '\\' ? 2 : 1;
                pos = Math.min(text.length(), pos < text.length() && text.charAt(pos) == ch ? pos + 1 : pos);
                kind = ch == '"' ? Kind.STRING_LITERAL : Kind.CHAR_LITERAL;
            } else if (Character.isJavaIdentifierStart(ch)) {
                while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos)))
                    pos++;
                kind = keywords.contains(text.substring(start, pos)) ? Kind.KEYWORD : Kind.IDENTIFIER;
            } else if (Character.isDigit(ch)) {
                // A number takes letters, digits, dots and underscores, so 0x1F, 1.5f and 1_000
                // are each one element, but 1e-5 splits at the minus sign.
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.' || text.charAt(pos) == '_'))
                    pos++;
                kind = Kind.NUMBER;
            } else if (cFamily && ch == '#' && text.substring(start - col, start).isBlank()
                    && include.region(start, text.length()).lookingAt()) {
                // This branch needs a C-family file, only whitespace between the line's start
                // (start - col) and the #, and a full directive matching from the #; otherwise the
                // # falls through to a one-character operator. For the line   # include "shape.h"
                // the element is # include "shape.h", without the leading spaces, and its name is
                // shape.h.
                pos = include.end();
                kind = Kind.INCLUDE_FILE;
                includeFileName = include.group(2) != null ? include.group(2) : include.group(3);
            } else {
                pos++;
                // The first listed operator that starts here wins, which is why longer ones come
                // before their prefixes: >>>= is tried before >>= and >>. Any character that
                // matches none of them, brackets included, stays a one-character operator.
                for (String op : OPERATORS)
                    if (text.startsWith(op, start)) {
                        pos = start + op.length();
                        break;
                    }
                kind = Kind.OPERATOR;
            }

            int beginLine = line, beginCol = col, endLine = line, endCol = col;
            for (int i = start; i < pos; i++) {
                endLine = line;
                endCol = col;
                char c = text.charAt(i);
                // A \r counts as a break only when no \n follows it, so \r\n advances one line, at
                // its \n.
                if (c == '\n' || c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n')) {
                    line++;
                    col = 0;
                } else {
                    col++;
                }
            }
            SourceElementImpl element = new SourceElementImpl(text.substring(start, pos), kind, beginLine, beginCol,
                    endLine, endCol, commentKind, includeFileName, xref);
            elements.add(element);

            // Brackets inside comments and literals belong to those elements and never reach here,
            // so the { in "a{b" is not paired.
            if (kind == Kind.OPERATOR && OPEN_BRACES.indexOf(ch) >= 0) {
                openBraces.push(element);
            } else if (kind == Kind.OPERATOR && CLOSE_BRACES.indexOf(ch) >= 0 && !openBraces.isEmpty()
                    && openBraces.peek().getImage().charAt(0) == OPEN_BRACES.charAt(CLOSE_BRACES.indexOf(ch))) {
                // A closer pairs only with the top opener, and only if that opener is its own
                // kind. A mismatched closer stays unpaired and leaves the stack as it is, and
                // openers still on the stack at the end stay unpaired.
                element.matchingBrace = openBraces.pop();
                element.matchingBrace.matchingBrace = element;
            }
        }
    }

    public Iterator<SourceElement> getSourceElementIterator() {
        return elements.iterator();
    }
}
