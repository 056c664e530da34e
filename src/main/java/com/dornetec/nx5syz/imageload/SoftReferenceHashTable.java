package com.dornetec.nx5syz.imageload;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {
    /**
     * Values are held softly and may be cleared by the GC. Hashtable rejects null keys with
     * NullPointerException.
     */
    Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

    /**
     * @return The old object if it existed
     */
    public V put(K key, V value) {
        SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
        // Also returns null when the old value had already been collected.
        return old == null ? null : old.get();
    }

    /**
     * @return null if no value was found in the table, or the value has been GC'ed
     */
    public V get(K key) {
        SoftReference<V> val = mTable.get(key);
        if (val == null)
            return null;
        V ret = val.get();
        // An entry whose value was collected is removed here, on lookup.
        if (ret == null)
            mTable.remove(key);
        return ret;
    }

    public V remove(K key) {
        SoftReference<V> v = mTable.remove(key);
        return v == null ? null : v.get();
    }
}
