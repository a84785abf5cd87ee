package com.renriza.frontend.meta;

/**
 * Constants default to source file types. BITCODE, BYTECODE, MSIL, ARCHIVE, OBJECT, SECONDARY,
 * SWC, SWF and BINARY override isSourcecodeFileType() to return false. A new binary constant must
 * override it too, or it will be counted as source.
 */
public enum FileType {
    ACTIONSCRIPT,
    C,
    CPP,
    OBJC,
    OBJCPP,
    BITCODE {
        public boolean isSourcecodeFileType() { return false; }
    },
    SWIFT,
    JAVA,
    KOTLIN,
    SCALA,
    JSP,
    JSPX,                   // jsp document, well-formed xml
    BYTECODE {
        public boolean isSourcecodeFileType() { return false; }
    },
    TLD,
    SQL,
    PLSQL,
    TSQL,
    MSIL {
        public boolean isSourcecodeFileType() { return false; }
    },
    ASPNET,
    CSHARP,
    VB,
    ASP,
    XML,
    JSON,
    HOCON,
    YAML,
    GENERIC,
    JAVA_PROPERTIES,
    HTML,
    ARCHIVE {
        public boolean isSourcecodeFileType() { return false; }
    },                  // a JAR, WAR, or EAR file
    OBJECT {
        public boolean isSourcecodeFileType() { return false; }
    },                  // a single .class file
    NST,
    JAVASCRIPT,
    VBSCRIPT,
    VB6,
    CFML,
    COBOL,
    PHP,
    INI,
    PYTHON,
    ABAP,
    BSP,
    MXML,
    SECONDARY {
        public boolean isSourcecodeFileType() { return false; }
    },                  // secondary file type
    SWC {
        public boolean isSourcecodeFileType() { return false; }
    },                  // Flash object code binary
    SWF {
        public boolean isSourcecodeFileType() { return false; }
    },                  // Flash output (binary)
    ASPX,               // Microsoft Active Server Pages .NET
    RUBY,
    RUBY_ERB,           // RUBY embedded in HTML
    APEX,
    VISUAL_FORCE,
    APEX_TRIGGER,
    APEX_OBJECT,
    TYPESCRIPT,
    GO,
    DOCKERFILE,
    HCL,
    DART,
    VUE,
    FLIGHT,
    BINARY {
        public boolean isSourcecodeFileType() { return false; }
    },
;
    /**
     * Lower-cases the constant name, so JAVA_PROPERTIES prints as "java_properties". Passing that
     * string to valueOf() fails.
     */
    public String toString() { return super.toString().toLowerCase(); }

    /**
     * Return true if the FileType represents a source file.  Returns false 
     * for binary object files or non-source FileTypes which should not be 
     * counted as source files.
     */
    public boolean isSourcecodeFileType() { return true; }
    
}
