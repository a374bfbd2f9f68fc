/*
 * Tests MappedCopyUtility with mapping files written to a temporary folder. Each test builds a
 * utility through the helper, then copies Order beans into Invoice beans in one of two ways:
 * directly, or through maps that key each bean by a name. The tests check three things: that
 * mapped values arrive, that a property copy that fails comes out as a CopyException carrying the
 * original error as its cause, and that copying without init throws a NullPointerException.
 */
package com.solnotor.util.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solnotor.util.resource.FileResource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MappedCopyUtilityTest {

    public static class Order {
        private String customer;
        private Integer total;
        public String getCustomer() { return customer; }
        public void setCustomer(String customer) { this.customer = customer; }
        public Integer getTotal() { return total; }
        public void setTotal(Integer total) { this.total = total; }
    }

    public static class Invoice {
        private String buyer;
        private Integer amount;
        private String label;
        public String getBuyer() { return buyer; }
        public void setBuyer(String buyer) { this.buyer = buyer; }
        public Integer getAmount() { return amount; }
        public void setAmount(Integer amount) { this.amount = amount; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The mapping text goes to a new temporary file and is handed over as a FileResource, and only
     * then is init called. A copy on a utility that skipped init fails, as the last test shows.
     */
    private MappedCopyUtility utility(String mapping) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), mapping.getBytes());
        MappedCopyUtility utility = new MappedCopyUtility();
        utility.setProperties(new FileResource(file));
        utility.init();
        return utility;
    }

    /**
     * Each call builds a new Order with customer "Smith" and total 12, so the direct copy and the
     * map copy never share a source bean.
     */
    private static Order order() {
        Order order = new Order();
        order.setCustomer("Smith");
        order.setTotal(12);
        return order;
    }

    @Test
    public void copiesMappedPropertiesBetweenBeans() throws Exception {
        // Each line maps one Bean.property to one or more comma-separated Bean.property targets;
        // here customer goes both to Invoice.buyer and to Label.text.
        MappedCopyUtility utility = utility("Order.customer = Invoice.buyer, Label.text\nOrder.total = Invoice.amount\n");
        Invoice invoice = new Invoice();
        // No names are given here, yet the asserts show both lines applied: buyer comes from
        // customer and amount from total.
        utility.copy(order(), invoice);
        assertEquals("Smith", invoice.getBuyer());
        assertEquals(Integer.valueOf(12), invoice.getAmount());

        Map<String, Object> sources = new HashMap<String, Object>();
        sources.put("Order", order());
        // "Unmapped" has no mapping line, and the copy still completes without it.
        sources.put("Unmapped", new Object());
        Map<String, Object> targets = new HashMap<String, Object>();
        Invoice named = new Invoice();
        targets.put("Invoice", named);
        utility.copy(sources, targets);
        assertEquals("Smith", named.getBuyer());
        assertEquals(Integer.valueOf(12), named.getAmount());
        // No "Label" entry is in the targets map, and the Invoice's own label property stays null.
        assertNull(named.getLabel());
    }

    @Test
    public void wrapsAFailingPropertyCopyInCopyException() throws Exception {
        // Total is an Integer and label a String, so writing 12 into label fails. The failure must
        // arrive as a CopyException whose cause is an IllegalArgumentException, in both the bean
        // form and the map form.
        MappedCopyUtility utility = utility("Order.total = Invoice.label\n");
        try {
            utility.copy(order(), new Invoice());
            fail("an Integer was set on a String property");
        } catch (CopyException expected) {
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
        Map<String, Object> sources = new HashMap<String, Object>();
        sources.put("Order", order());
        Map<String, Object> targets = new HashMap<String, Object>();
        targets.put("Invoice", new Invoice());
        try {
            utility.copy(sources, targets);
            fail("an Integer was set on a String property");
        } catch (CopyException expected) {
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
    }

    /**
     * A fresh utility without init throws on copy, even with empty maps.
     */
    @Test(expected = NullPointerException.class)
    public void copyBeforeInitFails() throws Exception {
        new MappedCopyUtility().copy(new HashMap(), new HashMap());
    }
}
