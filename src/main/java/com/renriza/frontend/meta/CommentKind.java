/*
 * Lists the kinds of comment that SourceElement.getCommentKind can report.
 */
package com.renriza.frontend.meta;

public enum CommentKind {
	DOC_COMMENT,
	MULTI_LINE_COMMENT,
	HTML_COMMENT,
	LINE_END_COMMENT
}
