package com.solnotor.util.beans;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * DeepBeanCopier performs a deep copy of a "source" bean onto a
 * "destination" bean.
 * <p>
 * Only properties that are readable on the source bean and writeable on the
 * destination bean are copied.
 * The basic business logic employed in this class is:
 * <p>
 * <ol>
 * <li>For each property in the source bean that is of a simple type such as
 * <code>java.lang.String</code>, the property value is copied and set onto 
 * the destination bean's equivalent property value using the 
 * <code>setXXX()</code> method.</li>
 * <li>If a source property is of type <code>java.lang.Collection</code>,
 * <code>java.lang.Map</code>, or <code>Array</code>,
 * then the collection entries are cloned by this method and the collection, map or 
 * Array instance is set on the destination bean using the <code>setXXX()</code>
 * method.</li>
 * <li>Any other property value is deep copied and the copy is set on the
 * destination bean.</li>
 * </ol>
 * 
 */
public class DeepBeanCopier extends AbstractDeepBeanTraversal implements ICopier {

    /*
     * (non-Javadoc)
     * 
     * @see com.solnotor.util.beans.ICopier#copy(java.lang.Object, java.lang.Object)
     */
    public synchronized void copy(Object destinationBean, Object sourceBean) {
        // The memo map is instance state: it is reset on each copy so earlier results are not
        // reused, and copy is synchronized so concurrent calls on one instance take turns.
        clearCopiedProperties();
        performDeepTraversal(destinationBean, sourceBean);
    }
    
    /**
     * The method performs the deep copy of the property value.
     * 
     * @param destinationBean the bean to copy to
     * @param propertyName the name of the property to set
     * @param value the value to deep copy
     * @throws Exception thrown when there is an exception copying the bean
     */
	@Override
	protected Object performAction(Object destinationBean, String propertyName, Object value) throws Exception {
    	// For a value already copied in this run the existing copy is reused; a new copy is filled
    	// as it is made, so a cycle back to a value being copied ends there.
    	final Object target = resolveCloneOrOriginal(value);
        
        // The copy, not the source value, is set, so source and destination do not share this
        // non-simple object.
        PropertyUtils.setProperty(destinationBean, propertyName, target);
        
        return target; 
	}
}
