package e.e;

import androidx.collection.LongSparseArray;

/** Adapter: the obfuscated name of androidx.collection.LongSparseArray (g get, i isEmpty, j keyAt, k put, l size, n valueAt). */
public class e_2<E> extends LongSparseArray<E> {
    public e_2() { super(); }

    public e_2(int initialCapacity) { super(initialCapacity); }

    public E g(long key) { return get(key); }

    public boolean i() { return isEmpty(); }

    public long j(int index) { return keyAt(index); }

    public void k(long key, E value) { put(key, value); }

    public int l() { return size(); }

    public E n(int index) { return valueAt(index); }
}
