/*
 * Exposes a collection and its name; NamedCollection implements both with plain settable fields.
 */
package com.solnotor.util.collections;

import java.util.Collection;

public interface INamedCollection<E> {

	public Collection<E> getCollection();

	public String getName();

}
