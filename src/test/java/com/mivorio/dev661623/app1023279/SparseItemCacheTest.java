/*
 * Specifies SparseItemCache through a StringBuilder subclass that records recycled items: below a
 * threshold each position keeps its own item, above it positions share slots by position modulo
 * the array length, and an item taken over by another position is recycled and then handed back
 * for that position.
 */
package com.mivorio.dev661623.app1023279;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SparseItemCacheTest {

    /** Chunks of 32, dense up to 64 items; records what it recycles. */
    private static class Cache extends SparseItemCache<StringBuilder> {

        final List<StringBuilder> recycled = new ArrayList<>();

        Cache() {
            super(32, 64);
        }

        @Override
        protected StringBuilder createItem() {
            return new StringBuilder();
        }

        @Override
        protected void recycleItem(StringBuilder item) {
            recycled.add(item);
        }

        @Override
        protected StringBuilder[] newItemArray(int size) {
            return new StringBuilder[size];
        }
    }

    @Test
    public void smallCountKeepsOneItemPerPosition() {
        Cache cache = new Cache();
        cache.resize(0, 10);
        StringBuilder item = cache.getItem(3);
        assertNotNull(item);
        assertSame(item, cache.getItem(3));
        // Distinct positions get distinct items when the count is small.
        assertNotSame(item, cache.getItem(4));
    }

    @Test
    public void largeCountReusesTheSlotOfAnotherPosition() {
        Cache cache = new Cache();
        cache.resize(0, 1000);
        StringBuilder item = cache.getItem(5);
        assertSame(item, cache.getItem(5));
        // Asking again for the same position recycles nothing.
        assertEquals(0, cache.recycled.size());
        // 37 lands on the slot of 5 (37 % 32)
        assertSame(item, cache.getItem(37));
        // The displaced item is recycled once and the same instance is returned for 37.
        assertEquals(List.of(item), cache.recycled);
    }

    @Test
    public void resizePastTheArrayGrowsOrMapsItAndKeepsItems() {
        Cache dense = new Cache();
        dense.resize(0, 10);
        StringBuilder item = dense.getItem(3);
        dense.resize(70, 10);
        assertSame(item, dense.getItem(3));
        assertNotNull(dense.getItem(95));
        // Valid positions end at 95, so the array now holds 96 slots, three chunks of 32.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> dense.getItem(96));
        // A count past the array maps its positions: 3 keeps its item until 99 (99 % 96) takes it
        dense.resize(0, 200);
        assertSame(item, dense.getItem(3));
        assertSame(item, dense.getItem(99));
        // A second request for 99 finds it already in the slot, so nothing more is recycled.
        assertSame(item, dense.getItem(99));
        assertEquals(List.of(item), dense.recycled);

        Cache sparse = new Cache();
        sparse.resize(0, 1000);
        StringBuilder five = sparse.getItem(5);
        StringBuilder forty = sparse.getItem(40);
        // Before this resize 40 sat in slot 8 (40 % 32), apart from 5.
        sparse.resize(70, 1000);
        // Placed again by position modulo 96, so neither displaces the other
        assertSame(forty, sparse.getItem(40));
        assertSame(five, sparse.getItem(5));
        assertEquals(0, sparse.recycled.size());
    }
}
