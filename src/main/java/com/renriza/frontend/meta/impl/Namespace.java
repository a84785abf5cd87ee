package com.renriza.frontend.meta.impl;

import com.renriza.frontend.meta.Language;
import com.renriza.frontend.meta.NamespaceSymbol;

import java.io.Serializable;

/**
 * A namespace.
 *
 * @see MetaTableImpl
 */
public class Namespace implements NamespaceSymbol, Serializable {

    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = -2255757805992590314L;

    /**
     * Namespace name.
     */
    private String name;

    /**
     * Is this a default namespace?
     */
    private boolean isDefault;

    /**
     * The source language of this namespace.
     */
    private Language language;

    /**
     * This is written first so a reader knows the layout that follows. It comes from
     * MetaTableImpl.version on construction and from the stream on read.
     */
    private int version = MetaTableImpl.version;

    /**
     * Construct a namespace.
     *
     * @param name The name of the namespace.
     * @param language The source language of the namespace.
     * @param isDefault Is this a default namespace?
     */
    public Namespace(String name, Language language, boolean isDefault) {
        this.name = name;
        this.language = language;
        this.isDefault = isDefault;
    }

    public String getNamespaceName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public Language getSourceLanguage() {
        return language;
    }

    /**
     * Fields must be read in the order writeObject writes them: version, name, isDefault,
     * language.
     */
    private void readObject (java.io.ObjectInputStream ostr ) throws java.io.IOException, ClassNotFoundException {
        version = ostr.readInt();

        name = (String)ostr.readObject();
        isDefault = ostr.readBoolean();
        language = (Language)ostr.readObject();

        // Version 1 has no further fields.
        switch (version) {
            case 1:
            {
                return;
            }
        }
    }

    /**
     * The object's own version is written, so an object read back is written again in the layout
     * it was read with.
     */
    private void writeObject ( java.io.ObjectOutputStream ostr ) throws java.io.IOException {
        ostr.writeInt(version);

        ostr.writeObject(name);
        ostr.writeBoolean(isDefault);
        ostr.writeObject(language);

        switch (version) {
            case 1:
            {
                return;
            }
        }
    }

}
