/*
 * Keeps an undoable map by giving each level a full copy of the level below. incrementClock clones
 * the top Hashtable, and every put, get and remove works on that top copy. decrementClock drops
 * the copy, so the map returns to its state at the matching increment. Apart from getTickCount and
 * resetClock, at least one incrementClock must come first.
 */
package com.bridalia.vant.core.vfs.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class UndoableHashTable2<K, V>
    {
    private int tick;
    private final List<Hashtable<K, V>> hashList = new ArrayList<Hashtable<K, V>>();

    public synchronized void put(K key, V value)
        {
        assert (tick >= 1);
        getCurrentTable().put(key, value);
        }

    public synchronized V get(Object key)
        {
        assert (tick >= 1);
        return getCurrentTable().get(key);
        }

    public synchronized void remove(Object key)
        {
        assert (tick >= 1);
        getCurrentTable().remove(key);
        }

    public synchronized void incrementClock()
        {
        assert (tick >= 0);
        if (tick == 0)
            {
            hashList.add(new Hashtable<K, V>());
            }
        else
            {
            // The clone copies the entries, so changes at the new level leave the level below
            // untouched, but each increment costs time in proportion to the map's size.
            hashList.add((Hashtable<K, V>) getCurrentTable().clone());
            }
        tick++;
        }
    

    private Hashtable<K, V> getCurrentTable()
        {
        return hashList.get(tick - 1);
        }

    

    public synchronized void decrementClock()
        {
        assert (tick >= 1);
        tick--;
        // Dropping the top copy discards every put and removal made since the matching
        // incrementClock.
        hashList.remove(tick);
        }

    public synchronized Hashtable<K, V> getAsTable()
        {
        assert (hashList.size() >= tick);
        // Returns the live top table rather than a copy, so changes made through it alter the
        // current level.
        return getCurrentTable();
        }

    public synchronized void resetClock()
        {
        tick = 0;
        hashList.clear();
        }

    public synchronized Enumeration<K> keys()
        {
        assert (tick >= 1);
        assert (hashList.size() >= tick);

        Set<K> set = new HashSet<K>();
        set.addAll(getCurrentTable().keySet());

        // Snapshot of the keys; the enumeration is not affected by later changes to the table.
        final Object[] objects = set.toArray();

        return new Enumeration<K>()
            {
            int i = 0;

            @Override
            public boolean hasMoreElements()
                {
                return i < objects.length;
                }

            @Override
            public K nextElement()
                {
                @SuppressWarnings("unchecked")
                final K out = (K) objects[i];
                i++;
                return out;
                }
            };

        }

    public synchronized boolean containsKey(Object key)
        {
        assert (tick >= 1);
        assert (hashList.size() >= tick);
        return getCurrentTable().containsKey(key);
        }

    public int getTickCount()
        {
        return tick;
        }
    }
