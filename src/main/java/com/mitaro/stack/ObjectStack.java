/*
 * A LIFO stack on a LinkedList whose head is the top. push and add both insert at the head, and
 * pop removes from it or returns null when empty.
 */
package com.mitaro.stack;

import java.util.LinkedList;

public class ObjectStack<T> {
    protected LinkedList<T> items = new LinkedList<T>();

    public void push(T item) {
        items.addFirst(item);
    }
    public void add(T item) {
        push(item);
    }
    public T pop() {
        if (!items.isEmpty()) {
            return items.removeFirst();
        }

        return null;
    }

    /**
     * Removes only the first element equal to item; an absent item is ignored.
     */
    public void remove(T item) {
        if (items.contains(item)) {
            items.remove(item);
        }
    }

    public boolean isEmpty() {
        return items.size() <= 0;
    }
}
