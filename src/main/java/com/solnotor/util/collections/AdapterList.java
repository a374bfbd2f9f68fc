package com.solnotor.util.collections;

import com.solnotor.util.ValidationUtil;
import com.solnotor.util.adapter.BeanAdapterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * An adapter for bean-based lists; returned elements are wrapped 
 * using an adapter created by the configured {@link BeanAdapterFactory}.  
 * Changes made to this list are actually made to the underlying list. 
 * 
 * @see List
 */
public class AdapterList extends SimpleDecoratorList{

	private static final long serialVersionUID = 2018959644674365011L;
	/**
	 * The adapter factory that can create adapters for the
	 * beans inside this object.
	 */
	private BeanAdapterFactory adapterFactory;

	/**
	 * Default constructor for use as bean.
	 */
	public AdapterList() {
		super();
	}

	/**
	 * Constructor.  Initializes the AdapterList with a specified list.
	 * 
	 * @param beans	The list of beans to adapt and decorate.
	 * @param adapterFactory
	 */
	public AdapterList(List beans, BeanAdapterFactory adapterFactory) {
		super(beans);

		// A factory must be set, here or through the setter, before get or iterator is used.
		this.adapterFactory = adapterFactory;
	}
	
	/**
	 * Returns the object in the list as wrapped by the bean adapter
	 * that is contained in this class.
	 * 
	 * @param index
	 * The index of the adapted object to retrieve.
	 * @return
	 * The adapted object, adapted from the object in the list at
	 * the specified index.
	 * @see java.util.List#get(int)
	 */
	public Object get(int index) {
		ValidationUtil.checkNotNull(this.getClass(), "get", 
				"adapterFactory", adapterFactory);
		// The index is applied to the underlying list, so bounds errors come from it. The bean is
		// passed to the factory on every call.
		return adapterFactory.getAdapter(getList().get(index));
	}

	/**
	 * @return the adapterFactory
	 */
	public BeanAdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	/**
	 * Builds a separate list of adapters in the underlying list's order, and fails if no factory
	 * has been set.
	 */
	private List getAdapterList() {
		ValidationUtil.checkNotNull(this.getClass(), "get", 
				"adapterFactory", adapterFactory);
		List list = new ArrayList();
		for (Iterator iterator = getList().iterator(); iterator.hasNext();) {
			Object bean = iterator.next();
			list.add(adapterFactory.getAdapter(bean));
		}
		return list;
	}

	/**
	 * @see java.util.List#iterator()
	 */
	public Iterator iterator() {
		// The adapters come from that separate list, while removing goes through the underlying
		// list's own iterator, so it reaches the underlying list.
		final Iterator adapters = getAdapterList().iterator();
		final Iterator beans = getList().iterator();
		return new Iterator() {
			public boolean hasNext() {
				return adapters.hasNext();
			}

			public Object next() {
				beans.next();
				return adapters.next();
			}

			public void remove() {
				beans.remove();
			}
		};
	}
	
	/**
	 * <b>UNIMPLEMENTED</b>
	 * 
	 * @see java.util.List#listIterator()
	 */
	public ListIterator listIterator() {
		// Unsupported, unlike iterator, which returns adapters from a copy and removes through the
		// underlying list.
		throw new UnsupportedOperationException("This method is not currently"
				+ "implemented due to time constraints.  If you need it, implement it.  The problem with "
				+ "implementing it currently is that the ListIterator needs to make changes to the underlying "
				+ "List, so an entire implementation if the ListIterator interface will need to be written "
				+ "(and we don't currently have a need for it).");
	}
	
	/**
	 * <b>UNIMPLEMENTED</b>
	 * 
	 * @see java.util.List#listIterator(int)
	 */
	public ListIterator listIterator(int index){ 
		throw new UnsupportedOperationException("This method is not currently"
				+ "implemented due to time constraints.  If you need it, implement it.  The problem with "
				+ "implementing it currently is that the ListIterator needs to make changes to the underlying "
				+ "List, so an entire implementation if the ListIterator interface will need to be written "
				+ "(and we don't currently have a need for it).");
	}

	/**
	 * @param adapterFactory the adapterFactory to set
	 */
	public void setAdapterFactory(BeanAdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}
}
