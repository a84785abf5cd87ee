/*
 * Holds a rule's ID, category, subcategory and source file path, and serializes them by hand.
 * writeObject writes a version int and then the four strings, and readObject reads them back in
 * that same order.
 */
package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.Rule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RuleImpl implements Rule, Serializable {

    private static final long serialVersionUID = 4150825544517356155L;

    public String ruleID, category, subcategory, sourceFilePath;

    /**
     * Set from MetaTableImpl.version when a rule is constructed; readObject replaces it with the
     * version stored in the stream.
     */
    protected int version = MetaTableImpl.version;

    public RuleImpl( String ruleID, String category, String subcategory, String sourceFilePath )
    {
        this.ruleID = ruleID;
        this.category = category;
        this.subcategory = subcategory;
        this.sourceFilePath = sourceFilePath;
    }

    public String getRuleID()
    {
        return ruleID;
    }
    
    public String getCategory()
    {
        return category;
    }
    
    public String getSubcategory()
    {
        return subcategory;
    }

    public String getSourceFilePath()
    {
        return sourceFilePath;
    }
    private void readObject( ObjectInputStream ostr) throws IOException, ClassNotFoundException {
        // The read order must match writeObject exactly: first the version int, then the four
        // strings in field order. Reordering only one side would put values into the wrong fields.
        version = ostr.readInt();
        ruleID = (String)ostr.readObject();
        category = (String)ostr.readObject();
        subcategory = (String)ostr.readObject();
        sourceFilePath = (String)ostr.readObject();

        // Version 1 stores nothing after the four strings, and any other version value also ends
        // the method here.
        switch (version) {
        case 1: {
            return;
        }
        }
    }

    private void writeObject( ObjectOutputStream ostr) throws IOException {
        ostr.writeInt(version);
        ostr.writeObject(ruleID);
        ostr.writeObject(category);
        ostr.writeObject(subcategory);
        ostr.writeObject(sourceFilePath);

        switch (version) {
        case 1: {
            return;
        }
        }
    }

}
