/*
 * Wraps a List and forwards every List operation to it unchanged, so a subclass can change chosen
 * operations by overriding them while the rest still act on the wrapped list. The wrapped list
 * comes from the constructor or from setList, as a bean property. equals, hashCode and toString
 * also come from it, so the wrapper compares, hashes and prints like the list it holds.
 */
package com.solnotor.util.collections;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A DecoratorList that hands every List method on to the list it holds.
 * Subclasses override the methods whose behaviour they change.
 */
public class SimpleDecoratorList<E> implements DecoratorList<E>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The decorated list.
	 */
	private List<E> list;

	/**
	 * Default constructor for use as bean; the list must be set before use.
	 */
	public SimpleDecoratorList() {
		// The list stays null here, so any List method called before setList throws
		// NullPointerException.
		super();
	}

	/**
	 * @param list The list to decorate.
	 */
	public SimpleDecoratorList(List<E> list) {
		// The given list is held, not copied, so changes made through the caller's reference and
		// through this wrapper are seen by both.
		this.list = list;
	}

	/**
	 * @see com.solnotor.util.collections.DecoratorList#getList()
	 */
	public List<E> getList() {
		return list;
	}

	/**
	 * @see com.solnotor.util.collections.DecoratorList#setList(java.util.List)
	 */
	public void setList(List<E> list) {
		this.list = list;
	}

	public boolean add(E o) {
		return list.add(o);
	}

	public void add(int index, E element) {
		list.add(index, element);
	}

	public boolean addAll(Collection<? extends E> c) {
		return list.addAll(c);
	}

	public boolean addAll(int index, Collection<? extends E> c) {
		return list.addAll(index, c);
	}

	public void clear() {
		list.clear();
	}

	public boolean contains(Object o) {
		return list.contains(o);
	}

	public boolean containsAll(Collection<?> c) {
		return list.containsAll(c);
	}

	public E get(int index) {
		return list.get(index);
	}

	public int indexOf(Object o) {
		return list.indexOf(o);
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public Iterator<E> iterator() {
		// The iterator belongs to the held list, so a remove through it goes straight to that list
		// and skips any remove a subclass overrides; listIterator and subList act the same way.
		return list.iterator();
	}

	public int lastIndexOf(Object o) {
		return list.lastIndexOf(o);
	}

	public ListIterator<E> listIterator() {
		return list.listIterator();
	}

	public ListIterator<E> listIterator(int index) {
		return list.listIterator(index);
	}

	public boolean remove(Object o) {
		return list.remove(o);
	}

	public E remove(int index) {
		return list.remove(index);
	}

	public boolean removeAll(Collection<?> c) {
		return list.removeAll(c);
	}

	public boolean retainAll(Collection<?> c) {
		return list.retainAll(c);
	}

	public E set(int index, E element) {
		return list.set(index, element);
	}

	public int size() {
		return list.size();
	}

	public List<E> subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}

	public Object[] toArray() {
		return list.toArray();
	}

	public <T> T[] toArray(T[] a) {
		return list.toArray(a);
	}

	public boolean equals(Object o) {
		// Asks the held list to compare itself with o, so the wrapper equals any List with the
		// same elements in the same order, and hashCode agrees because it comes from the same
		// list.
		return list.equals(o);
	}

	public int hashCode() {
		return list.hashCode();
	}

	public String toString() {
		return list.toString();
	}
}
