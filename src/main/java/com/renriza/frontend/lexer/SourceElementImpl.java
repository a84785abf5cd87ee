package com.renriza.frontend.lexer;

import com.renriza.frontend.meta.CommentKind;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.Symbol;
import com.renriza.frontend.meta.impl.SourceLocationImpl;
import com.renriza.frontend.sourcemarkup.CrossReferenceData;
import com.renriza.frontend.sourcemarkup.SourceElement;

/**
 * One element of a source file, as TokenStreamFactory lexes it. Lines count from 1 and offsets
 * are 0-based columns; the end line and end offset are those of the element's last character.
 */
class SourceElementImpl implements SourceElement {
    enum Kind { WHITESPACE, COMMENT, STRING_LITERAL, CHAR_LITERAL, KEYWORD, IDENTIFIER, OPERATOR, INCLUDE_FILE, NUMBER }

    private final String image;
    private final Kind kind;
    private final int beginLine, beginOffset, endLine, endOffset;
    private final CommentKind commentKind;
    private final String includeFileName;
    private final CrossReferenceData crossReferenceData;

    /** The element's partner, for a matched brace. */
    SourceElementImpl matchingBrace;

    SourceElementImpl(String image, Kind kind, int beginLine, int beginOffset, int endLine, int endOffset,
                      CommentKind commentKind, String includeFileName, CrossReferenceData crossReferenceData) {
        this.image = image;
        this.kind = kind;
        this.beginLine = beginLine;
        this.beginOffset = beginOffset;
        this.endLine = endLine;
        this.endOffset = endOffset;
        this.commentKind = commentKind;
        this.includeFileName = includeFileName;
        this.crossReferenceData = crossReferenceData;
    }

    public String getImage() { return image; }

    public int getBeginLine() { return beginLine; }
    public int getEndLine() { return endLine; }
    public int getBeginOffset() { return beginOffset; }
    public int getEndOffset() { return endOffset; }
    public boolean isKeyword() { return kind == Kind.KEYWORD; }
    public boolean isIdentifier() { return kind == Kind.IDENTIFIER; }
    public boolean isOperator() { return kind == Kind.OPERATOR; }
    public boolean isComment() { return kind == Kind.COMMENT; }
    public boolean isWhitespace() { return kind == Kind.WHITESPACE; }

    public CommentKind getCommentKind() { return commentKind; }
    public boolean isIncludeFile() { return kind == Kind.INCLUDE_FILE; }
    public String getIncludeFileName() { return includeFileName; }

    public boolean isStringLiteral() { return kind == Kind.STRING_LITERAL; }
    public boolean isCharLiteral() { return kind == Kind.CHAR_LITERAL; }

    /**
     * Always null: the cross-reference data holds declaration locations, not symbols. Use
     * getDeclarationLocation(), or MetaTable.getSymbolAtLocation with the table.
     */
    public Symbol getDeclaration() {
        return null;
    }

    public SourceLocation getDeclarationLocation() {
        return crossReferenceData.getDeclarationForSourceElement(this);
    }

    /** The partner's location carries no file name: the lexer is not told the source's path. */
    public SourceLocation getLocationOfMatchingBrace() {
        return matchingBrace == null ? null
                : new SourceLocationImpl(null, matchingBrace.beginLine, matchingBrace.endLine, matchingBrace.beginOffset);
    }
}
