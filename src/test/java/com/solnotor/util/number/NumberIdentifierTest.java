package com.solnotor.util.number;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.junit.Test;

public class NumberIdentifierTest {

    public static class Bean {
        public double getRate() { return 0; }
        public Float getRatio() { return null; }
        public int getCount() { return 0; }
        public Long getTotal() { return null; }
        public String getName() { return null; }
    }

    @Test
    public void tellsNumericBeanAndDynaBeanProperties() throws Exception {
        Bean bean = new Bean();
        assertTrue(NumberIdentifier.isDoubleProperty(bean, "rate"));
        assertTrue(NumberIdentifier.isFloatProperty(bean, "ratio"));
        assertTrue(NumberIdentifier.isIntProperty(bean, "count"));
        assertTrue(NumberIdentifier.isLongProperty(bean, "total"));
        assertFalse(NumberIdentifier.isIntProperty(bean, "total"));
        assertFalse(NumberIdentifier.isNumber(bean, "name"));
        assertTrue(NumberIdentifier.isNumber(bean, "count"));

        DynaBean dyna = new BasicDynaClass("d", null, new DynaProperty[] {
            new DynaProperty("amount", Double.class), new DynaProperty("label", String.class)}).newInstance();
        assertTrue(NumberIdentifier.isDoubleProperty(dyna, "amount"));
        assertFalse(NumberIdentifier.isLongProperty(dyna, "amount"));
        assertFalse(NumberIdentifier.isNumber(dyna, "label"));

        assertTrue(NumberIdentifier.isNumber(BigDecimal.class));
        assertFalse(NumberIdentifier.isNumber(int.class));
    }
}
