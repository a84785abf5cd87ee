/*
 * Supplies a single shared class-name matcher built on FileBasedClassNameMatcher, with its warn,
 * info and debug logging hooks routed to MessageManager. The private constructor leaves INSTANCE
 * as the only object of this class.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.logging.ILogger;
import com.renriza.messaging.MessageManager;
import com.renriza.pub.serialization.ClassNameMatcher;
import com.renriza.pub.serialization.FileBasedClassNameMatcher;

class FileBasedClassNameMatcherImpl extends FileBasedClassNameMatcher {
    static ILogger logger = MessageManager.getLogger(FileBasedClassNameMatcherImpl.class);
	
	public static final ClassNameMatcher INSTANCE = new FileBasedClassNameMatcherImpl();

	private FileBasedClassNameMatcherImpl() {
	}
	
	protected void logWarn(String message, Throwable ex) {
		MessageManager.logWarn(message, ex);
	}
	
	protected void logInfo(String message) {
		MessageManager.logInfo(message);
	}
	
	protected void logDebug(String message) {
		MessageManager.logDebug(message);
	}

}
