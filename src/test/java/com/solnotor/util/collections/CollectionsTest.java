package com.solnotor.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solnotor.util.Filter;
import com.solnotor.util.adapter.BeanAdapter;
import com.solnotor.util.adapter.BeanAdapterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.stream.Collectors;

import org.junit.Test;

public class CollectionsTest {

    /** Hides the strings that start with "x". */
    private static final Filter HIDE_X = new Filter() {
        public boolean filterObject(Object obj) {
            return obj.toString().startsWith("x");
        }
    };

    @Test
    public void listFilterHidesRejectedItemsAndInsertsAtTheUnderlyingIndex() {
        List<String> list = new ArrayList<String>(Arrays.asList("a", "x1", "b", "x2"));
        ListFilter<String> filter = new ListFilter<String>();
        filter.setList(list);
        filter.setFilter(HIDE_X);

        assertEquals(Arrays.asList("a", "b"), new ArrayList<String>(filter));
        assertEquals(2, filter.size());
        assertEquals("b", filter.get(1));

        filter.add(1, "c");
        assertEquals(Arrays.asList("a", "x1", "c", "b", "x2"), list);
        filter.add(3, "d");
        assertEquals(Arrays.asList("a", "x1", "c", "b", "x2", "d"), list);
        assertEquals("c", filter.remove(1));
        assertEquals(Arrays.asList("a", "x1", "b", "x2", "d"), list);
    }

    @Test
    public void listFilterIteratorsAndSubListsChangeTheUnderlyingList() {
        List<String> list = new ArrayList<String>(Arrays.asList("a", "x1", "b", "c"));
        ListFilter<String> filter = new ListFilter<String>();
        filter.setList(list);
        filter.setFilter(HIDE_X);

        Iterator<String> it = filter.iterator();
        it.next();
        it.remove();
        ListIterator<String> li = filter.listIterator(1);
        li.next();
        li.set("d");
        filter.subList(0, 1).clear();
        assertEquals(Arrays.asList("x1", "d"), list);
    }

    @Test
    public void listFilterOverASetKeepsSetRules() {
        ListFilter<String> filter = new ListFilter<String>(new LinkedHashSet<String>(Arrays.asList("a", "x", "b")));
        filter.setFilter(HIDE_X);
        filter.add(2, "a");
        assertEquals(Arrays.asList("a", "x", "b"), new ArrayList<String>(filter.getList()));
        assertEquals(Arrays.asList("a", "b"), new ArrayList<String>(filter));
    }

    @Test
    public void adapterListHandsOutAdapters() {
        BeanAdapterFactory factory = new BeanAdapterFactory() {
            public BeanAdapter getAdapter(final Object bean) {
                return new BeanAdapter() {
                    public Object getBean() {
                        return bean;
                    }
                };
            }
        };
        List<String> beans = new ArrayList<String>(Arrays.asList("a", "b"));
        AdapterList list = new AdapterList(beans, factory);
        assertSame("b", ((BeanAdapter) list.get(1)).getBean());
        List<Object> adapted = new ArrayList<Object>();
        for (Object adapter : list) {
            adapted.add(((BeanAdapter) adapter).getBean());
        }
        assertEquals(beans, adapted);
        list.add("c");
        assertEquals(3, beans.size());
        Iterator<?> it = list.iterator();
        it.next();
        it.remove();
        assertEquals(Arrays.asList("b", "c"), beans);
    }

    @Test
    public void observableListReportsEachChange() {
        ObservableList<String> list = new ObservableList<String>();
        final List<String> events = new ArrayList<String>();
        list.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                ObservableList.CollectionChangeEvent e = (ObservableList.CollectionChangeEvent) arg;
                events.add(e.type + ":" + e.arg + (e.arg2 == null ? "" : ">" + e.arg2));
            }
        });
        list.add("a");
        list.addAll(Arrays.asList("b", "c"));
        list.addAll(new ArrayList<String>());
        list.set(0, "z");
        list.remove("b");
        list.remove("nothing");
        list.retainAll(Arrays.asList("z"));
        list.clear();
        list.clear();
        assertEquals(Arrays.asList("OBJECT_ADDED:a", "COLLECTION_ADDED:[b, c]", "OBJECT_SET:a>z",
                "OBJECT_REMOVED:b", "COLLECTION_RETAINED:[z]", "COLLECTION_REMOVED:null"), events);
    }

    @Test
    public void wrappedMultiListRoutesByClassAndKeepsInsertionOrder() {
        List<Object> strings = new ArrayList<Object>(Arrays.asList("a"));
        List<Object> numbers = new ArrayList<Object>(Arrays.asList(1));
        Map<Class, List<Object>> lists = new HashMap<Class, List<Object>>();
        lists.put(String.class, strings);
        lists.put(Integer.class, numbers);
        WrappedMultiList<Object> multi = new WrappedMultiList<Object>(lists);

        multi.add("b");
        multi.add(2);
        multi.add(0, 0);
        assertEquals(Arrays.asList(0, 1, 2), numbers);
        assertEquals(Arrays.asList("a", "b"), strings);
        assertEquals(0, multi.get(0));
        assertEquals(multi.size() - 1, multi.indexOf(2));
        multi.remove("a");
        assertEquals(Arrays.asList("b"), strings);
        assertEquals(Arrays.asList(0, 1, "b", 2), Arrays.asList(multi.toArray()));
        try {
            multi.add(1.5);
            throw new AssertionError("a class without a list was added");
        } catch (ClassCastException expected) {
            // routed nowhere
        }
    }

    @Test
    public void wrappedMultiListChangesEqualElementsAtTheirOwnBasePositions() {
        List<Object> strings = new ArrayList<Object>(Arrays.asList("a", "b", "a"));
        Map<Class, List<Object>> lists = new HashMap<Class, List<Object>>();
        lists.put(String.class, strings);
        WrappedMultiList<Object> multi = new WrappedMultiList<Object>(lists);

        multi.add(3, "c");
        assertEquals(Arrays.asList("a", "b", "a", "c"), strings);
        assertEquals("a", multi.remove(2));
        assertEquals(Arrays.asList("a", "b", "c"), strings);
        multi.add(3, "a");
        assertEquals("a", multi.set(3, "z"));
        assertEquals(Arrays.asList("a", "b", "c", "z"), strings);
    }

    @Test
    public void wrappedMultiListSurvivesSerialization() throws Exception {
        Map<Class, List<Object>> lists = new HashMap<Class, List<Object>>();
        lists.put(String.class, new ArrayList<Object>(Arrays.asList("a", "b")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new WrappedMultiList<Object>(lists));
        List<?> copy = (List<?>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        copy.remove(0);
        assertEquals(Arrays.asList("b"), Arrays.asList(copy.toArray()));
    }

    @Test
    public void listOrderedSetExtensionIsAnOrderedList() {
        List list = new ListOrderedSetExtension(new java.util.HashSet(), new ArrayList());
        list.add("b");
        list.add("a");
        list.add("b");
        assertEquals(Arrays.asList("b", "a"), list.stream().collect(Collectors.toList()));
        assertEquals(1, list.indexOf("a"));
    }
}
