package com.solnotor.util.collections;

import com.solnotor.util.Filter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * A List decorator that hides the elements rejected by the configured
 * {@link Filter}; indexes refer to the remaining elements.
 * 
 * @see Filter
 */
public class ListFilter<E> extends SimpleDecoratorList<E> {

	private static final long serialVersionUID = -1470348951452106856L;
	
	private Filter filter; 
	
	public ListFilter() {
		super();
	}

	/**
	 * The set's elements are copied into a new HashSet and ArrayList in iteration order, so later
	 * changes to the given set are not seen. set(int, E) then throws
	 * UnsupportedOperationException, because ListOrderedSetExtension does not support it.
	 */
	public ListFilter(Set set){
		ListOrderedSetExtension loSet = 
				new ListOrderedSetExtension(
						new HashSet(set), new ArrayList(set));
		this.setList(loSet);
	}
	
	public void add(int index, E item){
		super.getList().add(this.getUnfilteredIndex(index), item);
	}
	
	public boolean addAll(int index, Collection<? extends E> collection){
		return super.getList().addAll(this.getUnfilteredIndex(index), collection);
	}
	
	/**
	 * Returns the object at the specified index of the filtered list.
	 * 
	 * @param index
	 * The index of the object within the filtered list.
	 * @return
	 * The object at the specified index of the filtered list.
	 * @see java.util.List#get(int)
	 */
	public E get(int index) {
		return this.getFilteredList().get(index);
	}

	public Filter getFilter() {
		return filter;
	}

	/**
	 * The list is rebuilt on every call, so each read costs a full pass over the underlying list.
	 * Items for which filterObject returns true are hidden, and a filter must be set first.
	 */
	private List<E> getFilteredList(){
		List<E> list = new ArrayList<E>();
		for(E item : this.getList()){
			if(!this.getFilter().filterObject(item))
				list.add(item);
		}
		return list;
	}
	
	/**
	 * A view whose reads and changes go through this list's indexed methods.
	 */
	private List<E> getFilteredView(){
		return new AbstractList<E>(){
			public E get(int index){
				return ListFilter.this.get(index);
			}
			public int size(){
				return ListFilter.this.size();
			}
			public E set(int index, E element){
				return ListFilter.this.set(index, element);
			}
			public void add(int index, E element){
				ListFilter.this.add(index, element);
			}
			public E remove(int index){
				return ListFilter.this.remove(index);
			}
		};
	}
	
	/**
	 * Maps an index in the filtered list to the index in the underlying list.
	 */
	private int getUnfilteredIndex(int toIndex){
		// For example, with the underlying list [a, X, b] and X hidden, visible index 1 maps to 2,
		// and index 2 (the visible size) maps to 3, the append position.
		int unfilteredIndex = 0;
		int filteredIndex = 0;
		for(Object item : super.getList()){
			if(!this.getFilter().filterObject(item)){
				if(filteredIndex == toIndex){
					return unfilteredIndex;
				}
				
				unfilteredIndex ++;
				filteredIndex ++;
			}
			else
				unfilteredIndex ++;
		}
		
		if(filteredIndex == toIndex)
			return unfilteredIndex;
		
		unfilteredIndex ++;
		filteredIndex ++;
		if(filteredIndex == toIndex)
			return unfilteredIndex;
		
		return -1;
	}
	
	public int indexOf(Object item){
		return this.getFilteredList().indexOf(item);
	}
	
	public boolean isEmpty() {
		return this.getFilteredList().isEmpty();
	}
	
	public Iterator<E> iterator(){
		return this.getFilteredView().iterator();
	}
	
	public int lastIndexOf(Object object){
		return this.getFilteredList().lastIndexOf(object);
	}
	
	/**
	 * Iterators and sublists work through get, set, add and remove of this list, so changes made
	 * through them reach the underlying list.
	 */
	public ListIterator<E> listIterator(){
		return this.getFilteredView().listIterator();
	}
	
	public ListIterator<E> listIterator(int index){
		return this.getFilteredView().listIterator(index);
	}
	
	public E remove(int index){
		return super.getList().remove(this.getUnfilteredIndex(index));
	}

	public E set(int index, E element){
		return super.getList().set(this.getUnfilteredIndex(index), element);
	}
	
	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public int size() {
		return this.getFilteredList().size();
	}

	public List<E> subList(int fromIndex, int toIndex){
		return this.getFilteredView().subList(fromIndex, toIndex);
	}
	
	public Object[] toArray(){
		return this.getFilteredList().toArray();
	}
	
	public <T> T[] toArray(T[] a){
		return this.getFilteredList().toArray(a);
	}
}
