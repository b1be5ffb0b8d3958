/*
 * Each method locks the instance. A peek followed by removeHead is two separate locked calls,
 * though, so another thread may change the head in between.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Thread-safe queue of barrage messages waiting to be shown.
 */
public class MessageQueue {
    private final LinkedList<Object> items = new LinkedList<>();

    public synchronized void add(Object item) {
        items.addLast(item);
    }

    /**
     * Lets an item go ahead of those already waiting.
     */
    public synchronized void addFirst(Object item) {
        items.addFirst(item);
    }

    /**
     * Returns null when the queue is empty.
     */
    public synchronized Object peek() {
        return items.peekFirst();
    }

    /**
     * Does nothing on an empty queue.
     */
    public synchronized void removeHead() {
        items.pollFirst();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }
}
