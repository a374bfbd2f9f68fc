package com.solnotor.util.collections;

import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Spliterator;

import org.apache.commons.collections.set.ListOrderedSet;

/**
 * This class extends the ListOrderedSet class from the Apache Commons
 * Collections library so that it can be used as a List.  The following
 * List methods are not supported and throw an
 * {@link UnsupportedOperationException}:
 * <ul>
 * <li>lastIndexOf(Object)</li>
 * <li>listIterator() and listIterator(int)</li>
 * <li>set(int, Object)</li>
 * <li>subList(int, int)</li>
 * </ul>
 */
public class ListOrderedSetExtension extends ListOrderedSet implements List{

	private static final long serialVersionUID = 4819890459697634524L;

	/**
	 * @param set
	 * The set to decorate.
	 * @param list
	 * The list holding the order of the set's elements.
	 */
	public ListOrderedSetExtension(Set set, List list) {
		// As with ListOrderedSet, the set and the list must start with the same elements. Adding
		// an element that is already present is ignored, which keeps the set semantics.
		super(set, list);
	}

	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException("ListOrderedSetExtension can't handle this yet.");
	}

	public ListIterator listIterator() {
		throw new UnsupportedOperationException("ListOrderedSetExtension can't handle this yet.");
	}

	public ListIterator listIterator(int index) {
		throw new UnsupportedOperationException("ListOrderedSetExtension can't handle this yet.");
	}

	/**
	 * Unsupported, so index-based replacement through decorators such as ListFilter fails on this
	 * list.
	 */
	public Object set(int index, Object element) {
		throw new UnsupportedOperationException("ListOrderedSetExtension can't handle this yet.");
	}

	public List subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException("ListOrderedSetExtension can't handle this yet.");
	}

	/**
	 * List and Set both supply a default; this takes List's, which keeps the order.
	 */
	public Spliterator spliterator() {
		return List.super.spliterator();
	}

}
