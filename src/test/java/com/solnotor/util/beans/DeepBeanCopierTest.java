/*
 * Tests DeepBeanCopier on a Node bean whose properties cover strings, references to other nodes, a
 * list, a map, an array, a byte array and a list of plain objects. Each test fills a source graph,
 * copies it into an empty Node with copy(target, source) and checks which objects in the result
 * are new and which are shared. The checks expect copied nodes to be new objects, and one source
 * node reached by several paths to become a single copied node.
 */
package com.solnotor.util.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DeepBeanCopierTest {

    public static class Node {
        private String name;
        private String secret;
        private String code;
        private Node parent;
        private Node shared;
        /**
         * children, byName and items start as empty collections, so the tests fill them through
         * the getters without calling the setters.
         */
        private List<Node> children = new ArrayList<Node>();
        private Map<String, Node> byName = new HashMap<String, Node>();
        private Node[] array;
        private byte[] data;
        private List<Object> items = new ArrayList<Object>();
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSecret() { return secret; }
        public void setSecret(String secret) { this.secret = secret; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public Node getParent() { return parent; }
        public void setParent(Node parent) { this.parent = parent; }
        public Node getShared() { return shared; }
        public void setShared(Node shared) { this.shared = shared; }
        public List<Node> getChildren() { return children; }
        public void setChildren(List<Node> children) { this.children = children; }
        public Map<String, Node> getByName() { return byName; }
        public void setByName(Map<String, Node> byName) { this.byName = byName; }
        public Node[] getArray() { return array; }
        public void setArray(Node[] array) { this.array = array; }
        public byte[] getData() { return data; }
        public void setData(byte[] data) { this.data = data; }
        public List<Object> getItems() { return items; }
        public void setItems(List<Object> items) { this.items = items; }
    }

    private static Node node(String name) {
        Node node = new Node();
        node.setName(name);
        return node;
    }

    @Test
    public void copiesTheGraphWithoutSharingIt() {
        Node root = node("root");
        Node child = node("child");
        child.setParent(root);
        root.getChildren().add(child);
        root.getByName().put("child", child);
        root.setArray(new Node[] {child});
        // The parent is a node held nowhere else in the graph, so the test checks that a plain
        // bean reference is copied and not shared.
        root.setParent(node("grand"));

        Node copy = new Node();
        new DeepBeanCopier().copy(copy, root);

        assertEquals("grand", copy.getParent().getName());
        assertNotSame(root.getParent(), copy.getParent());
        Node copiedChild = copy.getChildren().get(0);
        assertNotSame(child, copiedChild);
        assertNotSame(root.getChildren(), copy.getChildren());
        assertEquals("child", copiedChild.getName());
        // The child reached through the list, the map and the array must be one copied object, so
        // the copier has to remember what it has already copied.
        assertSame(copiedChild, copy.getByName().get("child"));
        assertSame(copiedChild, copy.getArray()[0]);
        assertEquals("root", copiedChild.getParent().getName());
    }

    @Test
    public void excludesSharesAndHashesNamedProperties() {
        Node source = node("n");
        source.setSecret("s");
        source.setCode("abc");
        Node shared = node("shared");
        source.setShared(shared);
        DeepBeanCopier copier = new DeepBeanCopier();
        // Properties are named by bean property name: secret is left null, shared is set to the
        // very same object, and code gets the string of the source value's hashCode, so "abc"
        // (97·961 + 98·31 + 99) becomes "96354".
        copier.setExcludedProperties(Arrays.asList("secret"));
        copier.setSimpleProperties(Arrays.asList("shared"));
        copier.setHashedProperties(Arrays.asList("code"));

        Node copy = new Node();
        copier.copy(copy, source);

        assertNull(copy.getSecret());
        assertSame(shared, copy.getShared());
        assertEquals(String.valueOf("abc".hashCode()), copy.getCode());
        assertEquals("n", copy.getName());
    }

    @Test
    public void copiesPrimitiveArraysAndEachOfEqualValues() {
        Node source = node("n");
        source.setData(new byte[] {1, 2});
        // The two empty lists are equal by equals but are distinct objects.
        source.getItems().add(new ArrayList<Object>());
        source.getItems().add(new ArrayList<Object>());

        Node copy = new Node();
        new DeepBeanCopier().copy(copy, source);

        assertNotSame(source.getData(), copy.getData());
        // The byte array is copied into a new array holding the same bytes.
        assertArrayEquals(source.getData(), copy.getData());
        // The copies must stay two objects, so copied objects are matched by identity and not by
        // equals; matching by equals would give the second list the first one's copy.
        assertNotSame(copy.getItems().get(0), copy.getItems().get(1));
    }

    @Test
    public void copiesACycleThroughLists() {
        Node x = node("x");
        Node y = node("y");
        x.getChildren().add(y);
        // x and y reference each other through their children lists, making a cycle the copier has
        // to stop at.
        y.getChildren().add(x);

        Node copy = new Node();
        new DeepBeanCopier().copy(copy, x);

        Node copiedY = copy.getChildren().get(0);
        Node copiedX = copiedY.getChildren().get(0);
        assertNotSame(y, copiedY);
        assertNotSame(x, copiedX);
        assertEquals("x", copiedX.getName());
        // The copied y is reached again from the copied x, so the cycle closes in the copy instead
        // of being unrolled.
        assertSame(copiedY, copiedX.getChildren().get(0));
    }
}
