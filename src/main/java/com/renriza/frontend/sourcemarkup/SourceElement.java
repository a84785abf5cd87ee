/*
 * One lexed piece of a source file: its text, its line and offset span, flags for its category,
 * and links to the declaration it refers to and to any matching brace.
 */
package com.renriza.frontend.sourcemarkup;

import com.renriza.frontend.meta.CommentKind;
import com.renriza.frontend.meta.SourceLocation;
import com.renriza.frontend.meta.Symbol;

public interface SourceElement {
	String getImage();

	int getBeginLine();
	int getEndLine();
	int getBeginOffset();
	int getEndOffset();
	boolean isKeyword();
	boolean isIdentifier();
	boolean isOperator();
	boolean isComment();
	boolean isWhitespace();
	
	CommentKind getCommentKind(); // Only valid when isComment() == true
	boolean isIncludeFile();
	String getIncludeFileName(); // Only valid if isIncludeFile()
	
	boolean isStringLiteral();
	boolean isCharLiteral();
	
	Symbol getDeclaration();
	SourceLocation getDeclarationLocation();
	SourceLocation getLocationOfMatchingBrace();
}
