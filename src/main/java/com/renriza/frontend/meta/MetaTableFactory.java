/*
 * Builds a MetaTable by deserializing it from a stream with ValidatingObjectReader, which is given
 * MetaTableImpl's deserializable-class constant, so clients never name the implementation type.
 */
package com.renriza.frontend.meta;

import com.renriza.frontend.meta.impl.MetaTableImpl;
import com.renriza.logging.ILogger;
import com.renriza.messaging.MessageManager;
import com.renriza.pub.serialization.ValidatingObjectReader;

import java.io.InputStream;

/**
 * 
 * Enables clients to obtain a MetaTable without referring to any
 * implementation classes.
 *
 */
public class MetaTableFactory {
    static ILogger logger = MessageManager.getLogger(MetaTableFactory.class);

    public static MetaTable create(InputStream istr) {
        MetaTable mt = null;
        
        try {
            mt = (MetaTableImpl) new ValidatingObjectReader(istr, MetaTableImpl.META_TABLE_DESERIALIZABLE_CLASS).readObject();
        } catch (Exception e) {
            // Read errors and a failed cast are logged as a warning and swallowed, so the caller
            // gets null instead of an exception.
            MessageManager.logWarn("Exception unmarshaling metadata", e);
        }
        
        return mt;
    }
}
