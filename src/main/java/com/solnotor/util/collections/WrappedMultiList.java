/*
 * Presents several base lists, kept in a caller-supplied map keyed by element class, as one List
 * with its own element order. Each element is routed to the base list registered for its exact
 * runtime class, and elementList records the combined order as pairs of base list and element.
 * Positional operations turn a multi-list index into a base-list index by counting the earlier
 * entries that belong to the same base list. Size, get and iteration read only elementList.
 * elementList is built once in the constructor and afterwards changes only through this class's
 * add, remove, set and clear.
 */
package com.solnotor.util.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * <p>Provides an implementation of a &quot;wrapped&quot; multi-list using
 * a map of disparate (different-types) lists.  Basically, objects are added to this list
 * and are transparently directed to different list instances based on the type of object
 * being added.</p>
 */
public class WrappedMultiList<E> implements List<E>, Serializable
{

    /** serial version id */
    private static final long serialVersionUID = -4568318124439152058L;

    /**
     * The caller's map is kept by reference. Each value list is also written to directly by add,
     * remove, set and clear.
     */
    private Map<Class, List<E>> baseLists;
    /**
     * Holds one entry per element of the base lists, in multi-list order. Entries for any one base
     * list appear in that list's own order, which determineListIndex and remove(Object) rely on.
     */
    private List<ListElement> elementList = new ArrayList<ListElement>();

    /**
     * Creates a new instance backed by the given map of lists, keyed by element class.
     */
    public WrappedMultiList(Map<Class, List<E>> lists)
    {
        //Validate the lists parameter:
        if (lists == null)
        {
            throw new IllegalArgumentException("The lists parameter must not be null");
        }
        Iterator iterator = null;
        Class clazz = null;
        // Keys are checked before values, so a map with both a null key and a null list fails on
        // the key.
        for (iterator = lists.keySet().iterator(); iterator.hasNext(); )
        {
            clazz = (Class) iterator.next();
            if (clazz == null)
            {
                throw new IllegalArgumentException("The lists parameter may not contain null classes");
            }
        }
        Collection<E> list = null;
        for (iterator = lists.values().iterator(); iterator.hasNext(); )
        {
            list = (List) iterator.next();
            if (list == null)
            {
                throw new IllegalArgumentException("The lists parameter may not contain null lists");
            }
        }

        //Passed validation, so assign them now.
        this.baseLists = lists;

        //Build the internal list of elements
        this.buildElementList();
    }

    private WrappedMultiList()
    {
    }

    public boolean add(E o)
    {
        // The lookup uses the exact runtime class, so an instance of a subclass of a key class
        // finds no list and is rejected. A null element throws NullPointerException here.
        List<E> list = this.baseLists.get(o.getClass());
        if (list == null)
        {
            throw new ClassCastException("Unable to determine the base list to which the element should be added");
        }
        ListElement listElement = new ListElement(list, o);

        // The base list is changed first, so if it throws, elementList is left untouched. The
        // entry is recorded only when the base list reports a change.
        boolean wasAdded = list.add(o);
        if (wasAdded)
        {
            this.elementList.add(listElement);
        }

        return wasAdded;
    }

    public void add(int index, E element)
    {
        List<E> list = this.baseLists.get(element.getClass());
        if (list == null)
        {
            throw new ClassCastException("Unable to determine the base list to which the element should be added");
        }
        ListElement listElement = new ListElement(list, element);

        // The base index must be computed before elementList is changed, or the count would
        // include the new entry. For example, with [A1(a), B1(b), A2(a)], add(2, A3) counts A1 and
        // gets 1, so a becomes [A1, A3, A2] and the result is [A1, B1, A3, A2].
        int baseIndex = this.determineListIndex(list, index);
        list.add(baseIndex, element);

        this.elementList.add(index, listElement);
    }


    public boolean addAll(Collection<? extends E> c)
    {
        throw new UnsupportedOperationException("addAll is not yet supported");
    }

    public boolean addAll(int index, Collection<? extends E> c)
    {
        throw new UnsupportedOperationException("addAll is not yet supported");
    }

    private void buildElementList()
    {
        // Initial order follows the map's value iteration: all of one base list, then all of the
        // next.
        for (List<E> list : baseLists.values())
        {
            for (E e : list)
            {
                this.elementList.add(new ListElement(list, e));
            }
        }
    }

    public void clear()
    {
        List<E> list = null;
        // Every base list is cleared, including ones whose elements were never added through this
        // class.
        for (Iterator iterator = baseLists.values().iterator(); iterator.hasNext(); )
        {
            list = (List<E>)iterator.next();
            list.clear();
        }
        this.elementList.clear();
    }

    public boolean contains(Object o)
    {
        List<E> list = null;
        boolean containsElement = false;
        // Searches every base list regardless of the object's class, unlike indexOf, which looks
        // only in the list for the exact class.
        for (Iterator iterator = baseLists.values().iterator(); iterator.hasNext(); )
        {
            list = (List<E>)iterator.next();
            containsElement = list.contains(o);
            if (containsElement)
                break;
        }

        return containsElement;
    }

    public boolean containsAll(Collection<?> c)
    {
        // An empty collection yields true. The loop stops at the first element that is not found.
        Iterator iter = c.iterator();
        boolean containsAll = true;
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (!this.contains(obj))
            {
                containsAll = false;
                break;
            }
        }

        return containsAll;
    }

    /**
     * Returns the index in the given base list at which an element inserted
     * at the given multi-list index belongs.
     * 
     * @param list the base list the element belongs to
     * @param index the index in this multi-list
     * @return the insertion index in the base list
     */
    private int determineListIndex(List<E> list, int index)
    {
        // Counts the earlier entries of the same base list, which hold the base positions before
        // this one. With none, the element goes to the front of the base list.
        int baseIndex = 0;
        // listIterator(index) is positioned just before index, so previous() walks entries index-1
        // down to 0. An index past size throws IndexOutOfBoundsException.
        for (ListIterator<ListElement> listIter = this.elementList.listIterator(index); listIter.hasPrevious(); )
        {
            ListElement listElement = listIter.previous();
            if (listElement.getList() == list)
            {
                baseIndex++;
            }
        }
        return baseIndex;
    }

    public E get(int index)
    {
        ListElement<E> listElement = this.elementList.get(index);
        return listElement.getElement();
    }


    public int indexOf(Object o)
    {
        // A match needs both an equal element and an equal base list, compared with List.equals on
        // the whole list for each entry tried. A null argument throws NullPointerException.
        List<E> list = this.baseLists.get(o.getClass());
        if (list == null)
        {
            throw new ClassCastException("Unable to determine the base list for the element");
        }
        ListElement<E> listElement = new ListElement(list, o); 
        return this.elementList.indexOf(listElement);
    }

    public boolean isEmpty()
    {
        return this.elementList.isEmpty();
    }

    public Iterator<E> iterator()
    {
        return new Itr();
    }

    public int lastIndexOf(Object o)
    {
        List<E> list = this.baseLists.get(o.getClass());
        if (list == null)
        {
            throw new ClassCastException("Unable to determine the base list for the element");
        }
        ListElement<E> listElement = new ListElement(list, o);
        return this.elementList.lastIndexOf(listElement);
    }

    public ListIterator<E> listIterator()
    {
        return new ListItr();
    }

    public ListIterator<E> listIterator(int index)
    {
        return new ListItr(index);
    }

    public boolean remove(Object o)
    {
        List<E> list = this.baseLists.get(o.getClass());
        if (list == null)
        {
            throw new ClassCastException("Unable to determine the base list for the element");
        }
        ListElement<E> listElement = new ListElement(list, o);
        // The base list drops its first equal element and elementList drops its first equal entry.
        // These are the same element because same-list order is kept in both.
        boolean wasRemoved = list.remove(o);
        if (wasRemoved)
        {
            this.elementList.remove(listElement);
        }
        return wasRemoved;
    }

    public E remove(int index)
    {
        // The entry is read before removal so its base list and element are known. The base index
        // is counted while the entry is still in elementList.
        ListElement<E> listElement = this.elementList.get(index);
        List<E> list = listElement.getList();
        E element = listElement.getElement();
        // The element is removed at its own base position, so an equal element earlier in the
        // base list stays.
        list.remove(this.determineListIndex(list, index));
        this.elementList.remove(index);
        return element;
    }

    public boolean removeAll(Collection c)
    {
        throw new UnsupportedOperationException("removeAll is not yet supported");
    }

    public boolean retainAll(Collection c)
    {
        throw new UnsupportedOperationException("retainAll is not yet supported");
    }

    public E set(int index, E element)
    {
        ListElement<E> listElement = this.elementList.get(index);
        List<E> list = listElement.getList();
        // The new element goes into the same base list as the one it replaces, whatever its class,
        // at that one's own base position.
        int baseIndex = this.determineListIndex(list, index);
        // The returned value is whatever the base list held at that position, which is the element
        // at index.
        E previousObj = list.set(baseIndex, element);
        this.elementList.set(index, new ListElement(list, element));
        return previousObj;
    }

    public int size()
    {
        return this.elementList.size();
    }

    /**
     * Equal to any list that holds equal elements in the same order, as the List contract asks.
     */
    public boolean equals(Object o)
    {
        return o instanceof List && Arrays.asList(this.toArray()).equals(o);
    }

    public int hashCode()
    {
        // Matches the List hash of the same elements in the same order, consistent with equals.
        return Arrays.asList(this.toArray()).hashCode();
    }

    public List<E> subList(int fromIndex, int toIndex)
    {
        throw new UnsupportedOperationException("subList is not yet supported");
    }

    public Object[] toArray()
    {
        // Elements are copied in elementList order, not base-list order.
        List list = new ArrayList();
        for (ListElement<E> listElement : this.elementList)
        {
            list.add(listElement.getElement());
        }

        return list.toArray();
    }

    public <T> T[] toArray(T[] a)
    {
        List<E> list = new ArrayList<E>();
        for (ListElement<E> listElement : this.elementList)
        {
            list.add(listElement.getElement());
        }

        // Follows ArrayList.toArray(T[]): the array a is filled if it is large enough, otherwise a
        // new array of its runtime type is returned.
        return list.toArray(a);
    }

    /**
     * cursor is the index of the next element to return. Reads go through get, so changes to the
     * multi-list show up during iteration.
     */
    private class Itr implements Iterator<E> {
        int cursor = 0;
        int lastRet = -1;

        public boolean hasNext()
        {
            return cursor != size();
        }

        public E next()
        {
            try {
                // An out-of-range cursor surfaces from get as IndexOutOfBoundsException and is
                // converted to the exception the Iterator contract uses.
                E next = get(cursor);
                lastRet = cursor++;
                return next;
            } catch(IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }
        
        public void remove()
        {
            throw new UnsupportedOperationException("remove is not yet supported");
        }
     
    }

    private class ListItr extends Itr implements ListIterator<E> {
        ListItr()
        {
            cursor = 0;
        }

        ListItr(int index)
        {
            // The start index is not range-checked here; an invalid value shows up as
            // NoSuchElementException on the first next or previous.
            cursor = index;
        }

        public boolean hasPrevious()
        {
            return cursor != 0;
        }

        public E previous()
        {
            try {
                // The cursor moves back only after get succeeds, so a failed call at position 0
                // leaves it at 0.
                int i = cursor-1;
                E previous = get(i);
                cursor = i;
                lastRet = i;
                return previous;
            } catch(IndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }

        public int nextIndex()
        {
            return cursor;
        }

        public int previousIndex()
        {
            return cursor-1;
        }

        public void set(E o)
        {
            throw new UnsupportedOperationException("set is not yet supported");
        }

        public void add(E o)
        {
            throw new UnsupportedOperationException("add is not yet supported");
        }
    }

    /**
     * Pairs an element with the base list that holds it, which lets two equal elements in
     * different base lists stay distinct entries.
     */
    public static class ListElement<E> implements Serializable
    {
        private List<E> list;
        private E element;

        public ListElement(List<E> list, E element)
        {
            this.list = list;
            this.element = element;
        }

        public E getElement()
        {
            return this.element;
        }

        public List<E> getList()
        {
            return this.list;
        }

        public boolean equals(Object obj)
        {
            boolean isEqual = false;
            if (obj instanceof ListElement)
            {
                ListElement other = (ListElement) obj;
                // The element's own equals is called, so a null element throws here. Lists are
                // compared by content, not identity.
                isEqual = this.element.equals(other.getElement()) && this.list.equals(other.getList());
            }

            return isEqual;
        }

        public int hashCode()
        {
            // Combines the same two fields that equals compares, so equal entries hash alike.
            return this.element.hashCode() + this.list.hashCode();
        }


    }
}
