package com.solnotor.util.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;

/**
 * An {@link Observable} implementation of the {@link List} interface.
 * An ObservableList object is decorated around a real List object,
 * such that method calls to the decorator object actually call the
 * underlying implementation, after which any registered observers
 * are notified of modifications.
 * 
 */
public class ObservableList<E> 	
	extends Observable
	implements List<E>, Serializable
	{

	/**
	 * Observable itself is not serializable, so registered observers are not serialized and a
	 * deserialized list starts with none.
	 */
	private static final long serialVersionUID = -3157776017122143017L;

	/**
	 * The constant for the {@link CollectionChangeEvent} type that indicates 
	 * an object has been added to the list.
	 */
	public static final String OBJECT_ADDED = "OBJECT_ADDED";
	
	/**
	 * The constant for the {@link CollectionChangeEvent} type that indicates 
	 * an object has been removed from the list.
	 */
	public static final String OBJECT_REMOVED = "OBJECT_REMOVED";
	
	/**
	 * The constant for the {@link CollectionChangeEvent} type that indicates 
	 * a collection has been added to the list.
	 */
	public static final String COLLECTION_ADDED = "COLLECTION_ADDED";
	
	/**
	 * The constant for the {@link CollectionChangeEvent} type that indicates 
	 * a collection has been removed from the list.
	 */
	public static final String COLLECTION_REMOVED = "COLLECTION_REMOVED";
	
	/**
	 * The constant for the {@link CollectionChangeEvent} type that indicates 
	 * a collection has been retained by the list.
	 */
	public static final String COLLECTION_RETAINED = "COLLECTION_RETAINED";

	/**
	 * The constant for the {@link CollectionChangeEvent} type that indicates 
	 * an object has been set at a particular position.
	 */
	public static final String OBJECT_SET = "OBJECT_SET";

	private List<E> realList;
	
	/**
	 * Class used to notify observers with information relating
	 * to a change event.
	 */
	public static class CollectionChangeEvent {
		/**
		 * The type of change event (e.g. {@link ObservableList#OBJECT_ADDED}
		 * or {@link ObservableList#OBJECT_REMOVED})
		 */
		public String type;		
		
		/**
		 * The object (or collection) that was added, removed, etc.
		 */		
		public Object arg;

		/**
		 * For OBJECT_SET event types, the first argument is the original
		 * object, second is the new object.
		 */						
		public Object arg2;
		
		/**
		 * Constructor.
		 * @param type
		 * The type of change event (e.g. {@link ObservableList#OBJECT_ADDED}
		 * or {@link ObservableList#OBJECT_REMOVED})
		 * @param arg
		 * The object (or collection) that was added, removed, etc.
		 */
		public CollectionChangeEvent(String type, Object arg){
			super();

			this.type = type;
			this.arg = arg;			
		}
		/**
		 * Constructor for change type events.
		 * @param type
		 * The type of change event (e.g. {@link ObservableList#OBJECT_SET})
		 * @param orig
		 * The original object that is being replaced via the set operation.
		 * @param arg
		 * The new object to set into the collection. 
		 */		
		public CollectionChangeEvent(String type, Object orig, Object arg){
			super();

			this.type = type;
			// For OBJECT_SET, arg holds the replaced object and arg2 the new one. Other events
			// leave arg2 null.
			this.arg = orig;
			this.arg2 = arg;			
		}
	}
	
	/**
	 * Constructor.  Initializes the ObservableList with a specified list.
	 * 
	 * @param list	The list to decorate with the Observable interface.
	 */
	public ObservableList(List<E> list) {
		super();
		
		// A null list is rejected so that every method can delegate without a null check.
		if (null == list) {
			throw new IllegalArgumentException("The list parameter must not be null");
		}
		realList = list;
	}

	/**
	 * Constructor.  Initializes the ObservableList with an ArrayList.
	 * 
	 * @see #ObservableList(List)
	 */
	public ObservableList() {
		super();
		
		realList = new ArrayList<E>();
	}

    /**
     * Adds the object to the list and, if it was added, notifies any
	 * registered observers.
	 */
	public boolean add(E o) {
		boolean wasAdded = realList.add(o);
		if (wasAdded) {
			// setChanged must come before notifyObservers, or Observable sends nothing. Observers
			// are called synchronously on this thread after the list has changed.
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				OBJECT_ADDED, o));
		}
		return wasAdded;
	}

	public void add(int index, E element) {
		realList.add(index, element);
		// Notifies unconditionally, because this add either succeeds or throws.
		setChanged();
		notifyObservers(new CollectionChangeEvent(
			OBJECT_ADDED, element));
	}

	public boolean addAll(Collection< ?extends E> c) {
		boolean allAdded = realList.addAll(c);
		// Only notifies when the list actually changed, so an empty collection sends no event.
		if (allAdded) {
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				COLLECTION_ADDED, c));
		}
		return allAdded;
	}

	public boolean addAll(int index, Collection< ?extends E> c) {
		boolean allAdded = realList.addAll(index, c);
		if (allAdded) {
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				COLLECTION_ADDED, c));
		}
		return allAdded;
	}

	public void clear() {
		int priorSize = realList.size();
		realList.clear();
		// Clearing an empty list sends no event. The event's arg is null here, so observers cannot
		// rely on it for COLLECTION_REMOVED.
		if (priorSize > 0) {
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				COLLECTION_REMOVED, null));
		}
	}

	public boolean contains(Object o) {
		return realList.contains(o);
	}

	public boolean containsAll(Collection< ?> c) {
		return realList.containsAll(c);
	}

	public E get(int index) {
		return realList.get(index);
	}

	public int indexOf(Object o) {
		return realList.indexOf(o);
	}

	public boolean isEmpty() {
		return realList.isEmpty();
	}

	/**
	 * Changes made through iterators, list iterators or subList go straight to the underlying list
	 * and send no event.
	 */
	public Iterator<E> iterator() {
		return realList.iterator();
	}

	public int lastIndexOf(Object o) {
		return realList.lastIndexOf(o);
	}

	public ListIterator<E> listIterator() {
		return realList.listIterator();
	}

	public ListIterator<E> listIterator(int index) {
		return realList.listIterator(index);
	}

	public boolean remove(Object o) {
		boolean wasRemoved = realList.remove(o);
		if (wasRemoved) {
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				OBJECT_REMOVED, o));
		}
		return wasRemoved;
	}

	public E remove(int index) {
		E removed = realList.remove(index);
		// Always notifies, since remove(int) either removes an element or throws.
		setChanged();
		notifyObservers(new CollectionChangeEvent(
				OBJECT_REMOVED, removed));
		return removed;
	}

	public boolean removeAll(Collection c) {
		boolean allRemoved = realList.removeAll(c);
		// The flag is true when any element was removed, not only when all were. The event carries
		// the argument collection, not the removed elements.
		if (allRemoved) {
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				COLLECTION_REMOVED, c));
		}
		return allRemoved;
	}

	public boolean retainAll(Collection c) {
		boolean allRetained = realList.retainAll(c);
		// The flag is true when some elements were dropped, so no event is sent when nothing was
		// removed.
		if (allRetained) {
			setChanged();
			notifyObservers(new CollectionChangeEvent(
				COLLECTION_RETAINED, c));
		}
		return allRetained;
	}

	public E set(int index, E element) {
		E previousObj = realList.set(index, element);
		setChanged();
		notifyObservers(new CollectionChangeEvent(
			OBJECT_SET, previousObj, element));
		return previousObj;
	}

	public int size() {
		return realList.size();
	}

	public List<E> subList(int fromIndex, int toIndex) {
		return realList.subList(fromIndex, toIndex);
	}

	public Object [] toArray() {
		return realList.toArray();
	}

	public <T> T [] toArray(T[] a) {
		return realList.toArray(a);
	}

	/**
	 * Compares the contents, as the List contract asks, not the observers.
	 */
	public boolean equals(Object o) {
		return realList.equals(o);
	}

	public int hashCode() {
		return realList.hashCode();
	}

}
