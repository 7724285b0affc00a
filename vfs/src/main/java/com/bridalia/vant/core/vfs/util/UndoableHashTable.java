/*
 * Keeps a key-value map whose changes can be undone level by level. Each incrementClock pushes an
 * empty Hashtable for new puts plus a copy of the current set of removed keys, and decrementClock
 * pops both, discarding every put and removal made since the matching increment. Reads look
 * through the levels from newest to oldest and hide any key in the top removed set, so remove
 * never deletes from a table. Apart from getTickCount and resetClock, callers need at least one
 * incrementClock first, which the assertions check.
 */
package com.bridalia.vant.core.vfs.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UndoableHashTable<K, V>
    {
    /**
     * Number of levels pushed; hashList and removedObjectsList each hold exactly tick entries,
     * with index tick - 1 as the top level.
     */
    private int tick;
    private final List<Hashtable<K, V>> hashList = new ArrayList<Hashtable<K, V>>();
    private final List<HashSet<K>> removedObjectsList = new ArrayList<HashSet<K>>();

    public synchronized void put(K key, V value)
        {
        assert (tick >= 1);
        // Writing to the top level and then clearing the key from the removed set lets a put undo
        // an earlier remove at this level: remove("a") then put("a", 3) makes get("a") return 3.
        hashList.get(tick - 1).put(key, value);
        final HashSet<K> currentSet = getCurrentSet();
        if (currentSet.contains(key))
            {
            currentSet.remove(key);
            }
        }

    public synchronized V get(Object key)
        {
        V result;
        assert (tick >= 1);
        if (!isRemoved(key))
            {
            // Searches from the top level down, so the newest value shadows older ones: put("a",
            // 1), incrementClock, put("a", 2) gives 2, and after decrementClock gives 1 again.
            for (int i = tick - 1; i>=0; i--)
                {
                Hashtable<K, V> hashtable = hashList.get(i);

                if ((result = hashtable.get(key)) != null)
                    {
                    return result;
                    }
                }
            }
        return null;
        }

    private boolean isRemoved(Object key)
        {
        return getCurrentSet().contains(key);
        }
    private final HashSet<K> EMPTY_SET = new HashSet<K>(1);
    @NonNull private HashSet<K> getCurrentSet()
        {
        // With no levels pushed, an empty set stands in, so getAsTable at tick 0 returns an empty
        // table.
        return tick > 0?
               removedObjectsList.get(tick - 1) :
               EMPTY_SET;

        }

    public synchronized void incrementClock()
        {
        assert (tick >= 0);
        hashList.add(new Hashtable<K, V>());

        // Must create new b/c we cannot modify the "old" (clock - 1) map
        if (tick == 0)
            {
            removedObjectsList.add(new HashSet<K>());
            }
        else
            {
            // Copying carries earlier removals into the new level, while removals made from now on
            // go only into the copy and vanish on decrementClock.
            removedObjectsList.add((HashSet<K>) getCurrentSet().clone());
            }
        tick++;
        }

    public synchronized void decrementClock()
        {
        assert (tick >= 1);
        tick--;
        hashList.remove(tick);
        removedObjectsList.remove(tick);
        }

    public synchronized Hashtable<K, V> getAsTable()
        {
        assert (hashList.size() >= tick);

        Hashtable<K, V> result = new Hashtable<K, V>();

        HashSet<K> currentSet = getCurrentSet();
        // Walks the levels from oldest to newest so later puts overwrite earlier ones in the
        // result, matching what get returns.
        for (int i = 0; i < tick; i++)
            {
            final Hashtable<K, V> hashtable =  hashList.get(i);
            for(final Map.Entry<K, V> entry : hashtable.entrySet())
                {
                if(!currentSet.contains(entry.getKey()))
                    {
                    result.put(entry.getKey(), entry.getValue());
                    }
                }
            }

        return result;
        }

    public synchronized void resetClock()
        {
        tick = 0;
        hashList.clear();
        removedObjectsList.clear();
        }

    public synchronized Enumeration<K> keys()
        {
        assert (tick >= 1);
        assert (hashList.size() >= tick);

        Set<K> set = new HashSet<K>();
        for (int i = 0; i < tick; i++)
            {
            Hashtable<K, V> hashtable =  hashList.get(i);
            set.addAll(hashtable.keySet());
            }

        set.removeAll(getCurrentSet());

        // The enumeration runs over this snapshot array, so later puts or removes do not change
        // what it yields.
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

    public synchronized void removeAll()
        {
        List<K> list = new ArrayList<K>();
        // Keys are gathered before any are removed; each remove only marks its key hidden at the
        // current level, so decrementClock brings all of them back.
        Enumeration<K> enumeration = keys();
        while (enumeration.hasMoreElements())
            {
            list.add(enumeration.nextElement());
            }

        for (K key : list)
            {
            remove(key);
            }
        }

    /**
     * Removes all except the ones supplied in the Set
     */
    public synchronized void removeAllExcept(Set<K> s)
        {

        List<K> list = new ArrayList<K>();
        Enumeration<K> enumeration = keys();
        while (enumeration.hasMoreElements())
            {
            final K key =  enumeration.nextElement();
            if (s.contains(key))
                {
                continue;
                }
            list.add(key);
            }

        for (K key : list)
            {
            remove(key);
            }

        }

    public synchronized void remove(Object key)
        {
        assert (tick >= 1);
        @SuppressWarnings("unchecked")
        K k = (K) key;
        // Only marks the key hidden in the top removed set; its values stay in their tables, so
        // popping this level restores them.
        getCurrentSet().add(k);
        }

    public synchronized boolean containsKey(Object key)
        {
        assert (tick >= 1);
        assert (hashList.size() >= tick);

        final HashSet<K> currentSet = getCurrentSet();
        for (int i = 0; i < tick; i++)
            {
            if (hashList.get(i).containsKey(key) &&
                !currentSet.contains(key))
                {
                return true;
                }
            }

        return false;
        }

    public int getTickCount()
        {
        return tick;
        }
    }
