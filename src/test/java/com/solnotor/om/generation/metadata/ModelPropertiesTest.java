/*
 * Checks that ModelProperties.Factory turns the ModelProperties annotation of a class or a field
 * into a map from attribute name to string value, and gives an empty map for a field or class that
 * carries none.
 */
package com.solnotor.om.generation.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ModelPropertiesTest {

    @ModelProperties(sqlName = "ACCOUNT", isPersistable = true, xmlName = "")
    static class Account {
        @ModelProperties(displayLabel = "Balance", isNullAllowed = true)
        double balance;
        double plain;
    }

    @Test
    public void readsTheAnnotationsOfAClassAndAField() throws Exception {
        // The class map must equal exactly these five entries: xmlName, though given as "", is
        // expected to be absent, while the unset enumeration, isAbstract and isNullAllowed are
        // expected as "false".
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("sqlName", "ACCOUNT");
        expected.put("isPersistable", "true");
        expected.put("enumeration", "false");
        expected.put("isAbstract", "false");
        expected.put("isNullAllowed", "false");
        assertEquals(expected, ModelProperties.Factory.getModelProperties(Account.class));

        Map<String, String> field = ModelProperties.Factory.getModelProperties(Account.class.getDeclaredField("balance"));
        assertEquals("Balance", field.get("displayLabel"));
        assertEquals("true", field.get("isNullAllowed"));
        assertEquals(5, field.size());
        assertTrue(ModelProperties.Factory.getModelProperties(Account.class.getDeclaredField("plain")).isEmpty());
        assertTrue(ModelProperties.Factory.getModelProperties(String.class).isEmpty());
    }
}
