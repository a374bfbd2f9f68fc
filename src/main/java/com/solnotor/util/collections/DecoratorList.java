package com.solnotor.util.collections;

import java.util.List;

/**
 * A List that decorates an underlying List.
 */
public interface DecoratorList <E> extends List<E>{

	/**
	 * Returns the underlying list that this list decorates.
	 */
	public List<E> getList();

	public void setList(List<E> list);
}
