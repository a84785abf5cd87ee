package com.renriza.frontend.meta;

// Public API

/**
 * Represents a static analysis rule that matched some code location.
 */
public interface Rule {
	/**
	 * UUID or extended rule ID that uniquely identifies this rule (or match).
	 * Can be null.
	 */
	String getRuleID();

	/**
	 * Gets the category for this rule; null if none.
	 */
	String getCategory();

	/**
	 * Gets the subcategory for this rule; null if none.
	 */
	String getSubcategory();
	
	/**
	 * Unlike the other getters, no null contract is stated for this path.
	 */
	public String getSourceFilePath();
}
