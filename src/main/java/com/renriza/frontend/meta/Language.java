package com.renriza.frontend.meta;

/**
 * Set of languages for which the frontend can provide a meta table.
 */
public enum Language {
    /**
     * These names do not map one-to-one onto FileType: GO here is GOLANG, and there are LLVM and
     * ANY_SQL but no FileType of the same name.
     */
    ACTIONSCRIPT,
    C,
    CPP,
    JAVA,
    KOTLIN,
    SCALA,
    APEX,
    PLSQL,
    TSQL,
    ANY_SQL,
    JSP,
    CSHARP,
    VB,
    CFML,
    HTML,
    JAVASCRIPT,
    PHP, 
    ASP, 
    VBSCRIPT,
    VB6,
    COBOL,
    PYTHON,
    GOLANG,
    ABAP,
    OBJC,
    LLVM,
    SWIFT,
    RUBY,
    TYPESCRIPT,
    VISUAL_FORCE,
    JSON,
    YAML,
    HCL,
    DART,
;
    
    /** 
     * Returns whether the language allows/specifies C/CPP-specific parsing or analysis settings, e.g.,
     * global preprocessor definitions or include directories. 
     **/
    public boolean isCLanguage() {
    	// OBJC counts as a C language here. So zeroIsNull, zeroIsFalse, sharesNamespace and the
    	// "::" separator all apply to it.
    	return this == C 
    		|| this == CPP
    		|| this == OBJC
    		;
    }
    
    /** 
     * Returns whether the language allows/specifies Objective-C-specific parsing or analysis settings 
     **/
    public boolean isObjCLanguage() {
    	return this == OBJC
    		;
    }
    
    /** 
     * Returns whether the language allows/specifies Ruby-specific parsing or analysis settings 
     **/
    public boolean isRubyLanguage() {
    	return this == RUBY
    	;
    }
    
    /** 
     * Returns whether the language allows/specifies JavaScript-specific parsing or analysis settings 
     **/
    public boolean isJavaScriptLanguage() {
    	return this == JAVASCRIPT
    			;
    }

    /** 
     * Returns whether the language allows/specifies Python-specific parsing or analysis settings 
     **/
    public boolean isPythonLanguage() {
    	return this == PYTHON
    			;
    }

    /** 
     * Returns whether the language allows/specifies GoLang-specific parsing or analysis settings 
     **/
    public boolean isGoLanguage() {
    	return this == GOLANG
    			;
    }

    /** 
     * Returns whether the language allows/specifies Java-specific parsing or analysis settings, e.g.,
     * classpath directories. 
     **/
    public boolean isJavaLanguage() {
        // KOTLIN is not a member of this group, so JAVA and KOTLIN do not share a namespace.
        return this == JAVA 
                || this == JSP 
                || this == SCALA 
                ;
    }

	public boolean isJsonLanguage() {
		return this == JSON;
	}
	
	public boolean isHclLanguage() {
        return this == HCL;
    }

    public boolean isKotlinLanguage() {
        return this == KOTLIN;
    }

	public boolean isApexLanguage() {
        return this == APEX;
    }

    public boolean isJspLanguage() {
        return this == JSP;
    }
    
    /** 
     * Returns whether the language allows/specifies C#/VB.NET-specific parsing or analysis settings 
     **/
    public boolean isDotnetLanguage() {
        return this == CSHARP
            || this == VB
            ;
    }
    
    /** 
     * Returns whether the language is in the SQL language family, even if the 
     * file is of type "ANY_SQL" and a more specific type is not known. 
     **/
    public boolean isSqlLanguage() {
        // ANY_SQL stands in when the SQL dialect is not known.
        return this == PLSQL 
             || this == TSQL
             || this == ANY_SQL ;
    }
    
    /** 
     * Returns whether the language is a Visual Basic (non-.NET) language
     **/
    public boolean isVBLanguage() {
        // VB here is the .NET language and belongs to isDotnetLanguage instead. Only VBSCRIPT, ASP
        // and VB6 are in this group.
        return this == VBSCRIPT
            || this == ASP
            || this == VB6
            ;
    }
    
    /** 
     * Returns whether the language is a VBscript language (Visual Basic 
     * non-.NET), specifically VBscript and Classic ASP
     **/
    public boolean isVBScriptLanguage() {
        return this == VBSCRIPT
            || this == ASP
            ;
    }
    
    public boolean isVisualForceLanguage() {
    	return this == VISUAL_FORCE;
    }

	public boolean isYamlLanguage() {
		return this == YAML;
	}
    
    public boolean isDartLanguage() {
        return this == DART;
    }
    
    /**
     * Returns true if the language ignores case for identifiers.
     */
    public boolean hasCaseInsensitiveIdentifiers() {
    	// VB (.NET) and CSHARP are case-sensitive by this test. Only VBSCRIPT, ASP, VB6 and CFML
    	// are not.
    	return isVBLanguage() || this == CFML;
    }

    /**
     * Whether the zero value is identical with the null/nil value.
     */
    public boolean zeroIsNull() {
        return isCLanguage()
            || isDotnetLanguage();
    }
    
    /**
     * Whether the zero value is identical with the false boolean value.
     */
    public boolean zeroIsFalse() {
        return isCLanguage()
             || isDotnetLanguage();
    }
    
    /**
     * Returns true if the language should share the same class and function
     * namespace with the argument language.  For example, C and C++ programs
     * can link together since they share the same type and function namespace. 
     */
    public boolean sharesNamespace(Language l) {
    	// This is symmetric: each clause needs both languages in the same group. C with OBJC is
    	// true, but JAVA with KOTLIN is false.
    	return this==l 
			|| (isCLanguage() && l.isCLanguage())
			|| (isJavaLanguage() && l.isJavaLanguage())
			|| (isApexLanguage() && l.isApexLanguage())
			|| (isVBScriptLanguage() && l.isVBScriptLanguage())
			|| (isDotnetLanguage() && l.isDotnetLanguage())
			;
    }
    
    /**
     * Returns true if the language uses rules from the argument language
     */
    public boolean usesRulesFrom(Language l) {
        // This is not symmetric. PLSQL uses rules from ANY_SQL, but ANY_SQL does not use PLSQL
        // rules. VB6 uses ASP rules through the VB group, even though they share no namespace.
        return sharesNamespace(l)
        		|| (isVBLanguage() && l.isVBLanguage())
        		|| (isSqlLanguage() && l == ANY_SQL)
        		;
    }
    
    /**
     * Return true if this is a dynamically typed language.
     */
    public boolean isDynamicallyTyped() {
        return this == CFML || this == JAVASCRIPT || this==PYTHON || this==PHP || this==RUBY;
    }
    
    public boolean isScriptingLanguage() {
        return isVBLanguage()
        		|| this == JAVASCRIPT
        		|| this == CFML;
    }
    
    /**
     * Return true if classes can be inside class definitions in this Language
     */
    public boolean hasNestedClasses() {
    	// Any language not excluded here counts as having nested classes, including constants
    	// added later.
    	return this != ACTIONSCRIPT
    		&& this != JAVASCRIPT 
    		&& this != PHP 
    		&& !isSqlLanguage()
    		;
    }
    public String getNamespaceSeparator() {
		// C, CPP and OBJC use "::", JSP uses "/", and every other language uses ".".
		return isCLanguage() ? "::" : this == JSP ? "/" : ".";
	}
    
	public String toString() { 
		return super.toString().toLowerCase();
	}
}
