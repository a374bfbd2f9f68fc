package com.solnotor.util.collections;

import java.io.Serializable;
import java.util.Collection;

/**
 * A collection paired with a name.
 */
public class NamedCollection<E> implements Serializable, INamedCollection<E> {

	private static final long serialVersionUID = 4683682568647550657L;
	private Collection<E> collection;
	private String name;

	public NamedCollection() {
		super();
	}

	/**
	 * The collection is kept by reference, not copied, so later changes to it show through
	 * getCollection.
	 */
	public NamedCollection(String name, Collection<E> collection) {
		this.name = name;
		this.collection = collection;
	}

	/**
	 * @return the collection
	 */
	public Collection<E> getCollection() {
		return collection;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param collection the collection to set
	 */
	public void setCollection(Collection<E> collection) {
		this.collection = collection;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
