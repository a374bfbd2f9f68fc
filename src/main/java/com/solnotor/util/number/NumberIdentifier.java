package com.solnotor.util.number;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Reflection helpers that classify bean properties by numeric type, using commons-beanutils for
 * both ordinary beans and DynaBeans.
 */
public class NumberIdentifier {

    /**
     * Holds static methods only, so no instances are created.
     */
    private NumberIdentifier() {
    }

    public static boolean isDoubleProperty(Object bean, String property)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        // First look up the property descriptor.
        PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(bean, property);
        if (descriptor == null) {
            // No descriptor (or method) is found, it might be a DynaBean
            if (bean instanceof DynaBean) {
                DynaBean dynaBean = (DynaBean) bean;
                DynaClass dynaClass = dynaBean.getDynaClass();
                // The DynaBean branch matches only the wrapper class, so a DynaProperty typed as
                // primitive double returns false here.
                return Double.class.equals(dynaClass.getDynaProperty(property).getType());
            } else {
                // Last try to just get the property value and determine its type
                Object value = PropertyUtils.getProperty(bean, property);
                // This fallback accepts any Number value, so an Integer value makes this return
                // true, while a null value returns false. The other is*Property methods share the
                // same fallback.
                return value instanceof Number;
            }
        } else {
            // Matches both the wrapper class and the primitive, whose Class name is "double".
            return descriptor.getPropertyType().equals(Double.class) ||
                   descriptor.getPropertyType().getName().equals("double");
        }
    }

    public static boolean isFloatProperty(Object bean, String property)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        // First look up the property descriptor.
        PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(bean, property);
        if (descriptor == null) {
            // No descriptor (or method) is found, it might be a DynaBean
            if (bean instanceof DynaBean) {
                DynaBean dynaBean = (DynaBean) bean;
                DynaClass dynaClass = dynaBean.getDynaClass();
                return Float.class.equals(dynaClass.getDynaProperty(property).getType());
            } else {
                // Last try to just get the property value and determine its type
                Object value = PropertyUtils.getProperty(bean, property);
                return value instanceof Number;
            }
        } else {
            return descriptor.getPropertyType().equals(Float.class) ||
                   descriptor.getPropertyType().getName().equals("float");
        }
    }

    public static boolean isIntProperty(Object bean, String property)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        // First look up the property descriptor.
        PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(bean, property);
        if (descriptor == null) {
            // No descriptor (or method) is found, it might be a DynaBean
            if (bean instanceof DynaBean) {
                DynaBean dynaBean = (DynaBean) bean;
                DynaClass dynaClass = dynaBean.getDynaClass();
                return Integer.class.equals(dynaClass.getDynaProperty(property).getType());
            } else {
                // Just get the property value and check the type.
                Object value = PropertyUtils.getProperty(bean, property);
                return value instanceof Number;
            }
        } else {
            return descriptor.getPropertyType().equals(Integer.class) ||
                   descriptor.getPropertyType().getName().equals("int");
        }
    }

    public static boolean isLongProperty(Object bean, String property)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        // First look up the property descriptor.
        PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(bean, property);
        if (descriptor == null) {
            // No descriptor (or method) is found, it might be a DynaBean
            if (bean instanceof DynaBean) {
                DynaBean dynaBean = (DynaBean) bean;
                DynaClass dynaClass = dynaBean.getDynaClass();
                return Long.class.equals(dynaClass.getDynaProperty(property).getType());
            } else {
                // Just get the property value and check the type.
                Object value = PropertyUtils.getProperty(bean, property);
                return value instanceof Number;
            }
        } else {
            return descriptor.getPropertyType().equals(Long.class) ||
                   descriptor.getPropertyType().getName().equals("long");
        }
    }

    /**
     * Only the seven listed wrapper and big-number classes count. Primitives such as int.class,
     * Short, any other Number subclass, and null all return false.
     */
    public static final boolean isNumber(Class type) {

        if (//Floating-point number classes  
             type == Double.class || type == Float.class 
             //Integral number classes 
             || type == Integer.class || type == Long.class 
                 || type == Byte.class 
                 //BigDecimal/BigInteger classes
             || type == BigDecimal.class || type == BigInteger.class) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Short-circuits at the first match, doing up to four descriptor lookups. Byte, Short and
     * BigDecimal properties with descriptors return false here, unlike with isNumber(Class).
     */
    public static final boolean isNumber(Object bean, String property)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

        //Convenience method to test for any double, float, int or long property type.
        return isDoubleProperty(bean, property) || isFloatProperty(bean, property)
            || isIntProperty(bean, property) || isLongProperty(bean, property);
    }
}
