// Stand-in for Minecraft 1.20.1: DefaultedList (class_2371), a fixed-size list whose clear() refills the default.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    private class_2371(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    public static <E> class_2371<E> method_10211() { return new class_2371<>(new ArrayList<>(), null); }

    public static <E> class_2371<E> method_10213(int size, E initialElement) {
        // Backed by a growable list, so add and remove work here; the game's list throws
        // UnsupportedOperationException for them.
        return new class_2371<>(new ArrayList<>(Collections.nCopies(size, initialElement)), initialElement);
    }

    @Override public E get(int index) { return delegate.get(index); }

    @Override public E set(int index, E element) { return delegate.set(index, element); }

    @Override public void add(int index, E element) { delegate.add(index, element); }

    @Override public E remove(int index) { return delegate.remove(index); }

    @Override public int size() { return delegate.size(); }

    @Override public void clear() {
        if (initialElement == null) super.clear();
        else for (int i = 0; i < size(); i++) set(i, initialElement);
    }
}
