/*
 * Keeps entries in insertion order as a doubly linked list and lets iterators keep working while
 * entries are removed. Every iterator handed out is registered as a removal listener. remove()
 * tells each live one about the node before unlinking it, so each can move past the node while
 * prev and next are intact. Ascending and descending iterators fix their last node when created
 * and skip later additions, while IteratorWithAdditions follows live links and sees them.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/**
 * 可在遍历过程中删除条目的有序映射。
 * <p>
 * 具体实现部分比较简单，就是一个双向链表，同时监听了操作过程中数据删除
 * 的事件，在发生条目删除时通知对应的迭代器更新边界。
 * <p>
 * IteratorWithAdditions 在遍历过程中可以访问到新添加的Node。
 * <p>
 * 在迭代过程中依赖head和tail两个Node节点来进行具体的迭代
 *
 * @Node.class：
 * 是标准的链表Node实现，每个node会保存自身上一个节点引用
 * 以及下一个节点引用 @Next、@Prev
 * @NodeRemovalListener<K, V>() @Interface:
 * 迭代器在创建时被放入WeakHashMap。
 * 作用是在遍历的过程中主动检测到node被remove，对迭代过程中的边界进行更新，
 * 确保当开始遍历元素被移除后，遍历到有效的元素
 * @SupportIterator：
 * 核心类，实现了NodeRemovalListener接口用于在当前迭代元素被移除后完成对边界的移动。
 */
@SuppressWarnings("WeakerAccess")
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * first node
     */
    Node<K, V> head;

    /**
     * last node
     */
    private Node<K, V> tail;

    /**
     * Weak keys let iterators the caller has dropped be collected without being unregistered. The
     * Boolean values are always false and never read.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Kept in step by addNode and remove, so size() needs no list walk.
     */
    private int count = 0;

    /**
     * 直接获取最旧的条目数据
     */
    public Entry<K, V> eldest() {
        return head;
    }

    /**
     * Linear walk from head using the stored key's equals. It falls off the end and returns null
     * when no key matches.
     */
    protected Node<K, V> find(K k) {
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(k)) {
                break;
            }
            node = node.next;
        }
        return node;
    }

    public Iterator<Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    public IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions it = new IteratorWithAdditions();
        iterators.put(it, false);
        return it;
    }

    /**
     * Order-sensitive: after the size check, entries are compared pairwise as both iterators
     * advance, so the same entries in a different insertion order are unequal.
     */
    @Override

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (this.size() != map.size()) {
            return false;
        }
        Iterator<Entry<K, V>> iterator1 = iterator();
        Iterator<Entry<K, V>> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Entry next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    /**
     * 获取最新插入的条目
     */
    public Entry<K, V> newest() {
        return tail;
    }

    /**
     * Sum of entry hashes, which ignores order, so maps that are equal under equals always agree
     * here.
     */
    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    /**
     * 依赖自定义的AscendingIterator<K,V>实现
     */
    @Override
    public Iterator<Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Appends without looking for an existing key. put() does that check first, so calling this
     * directly can store a key twice.
     */
    protected Node<K, V> addNode(K key, V v) {
        Node<K, V> node = new Node<>(key, v);
        count++;
        if (tail == null) {
            head = node;
            tail = head;
        } else {
            // 将新元素插入到双链表的末尾，并将tail指向新的元素
            // 本不是线程安全操作
            tail.next = node;
            node.prev = tail;
            tail = node;
        }
        return node;
    }

    /**
     * Never replaces a value: an existing key returns its current value and leaves the map
     * unchanged. Null comes back for a new entry, or for an existing entry whose value is null.
     */
    public V put(K key, V v) {
        Node<K, V> node = find(key);
        if (node != null) {
            return node.value;
        }
        addNode(key, v);
        return null;
    }

    public V remove(K key) {
        Node<K, V> node = find(key);
        if (node == null) return null;
        count--;
        // Listeners run before the unlinking below, so they still see the node's prev and next.
        // With A<->B<->C and an ascending iterator on B, the iterator moves to C here, and only
        // then is B cut out.
        if (!iterators.isEmpty()) {
            // 在执行delete的过程中需要通知受影响的iterators
            for (NodeRemovalListener<K, V> iterator : iterators.keySet()) {
                iterator.onNodeRemoved(node);
            }
        }
        Node<K, V> toRemove = node;

        Node<K, V> left = toRemove.prev;
        Node<K, V> right = toRemove.next;
        if (left != null) {
            left.next = right;
        } else {
            head = right;
        }
        if (right != null) {
            right.prev = left;
        } else {
            tail = left;
        }
        toRemove.next = toRemove.prev = null;
        return toRemove.value;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Entries are immutable: key and value are final and setValue throws. equals and hashCode call
     * methods on key and value directly, so a null key or value throws NullPointerException there.
     */
    static class Node<K, V> implements Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            if (!this.key.equals(entry.key)) {
                return false;
            }
            return value.equals(entry.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V o) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

    }

    /**
     * current is the node next() returns, and end is the last node to visit, taken at creation.
     * advance() moves with stepBack, which each subclass maps to its direction of travel, and
     * stepForward is the opposite move. Nodes appended later lie past the fixed end and are not
     * visited.
     */
    private static abstract class SupportIterator<K, V> implements Iterator<Entry<K, V>>, NodeRemovalListener<K, V> {
        Node<K, V> current;
        Node<K, V> end;

        SupportIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.current = start;
        }

        @Override
        public boolean hasNext() {
            return current != null;
        }

        @Override
        public Entry<K, V> next() {
            Node<K, V> result = current;
            current = advance();
            return result;
        }

        /**
         * 分支-判定条件
         * 1. current == end   (已遍历到结束元素)
         * 2. end == null
         * 满足任一条件时返回null
         *
         * @return 迭代方向上的下一个Node
         */
        private Node<K, V> advance() {
            // end is null when the map was empty at creation, or when removals leave no node to
            // pull it back to. Iteration then stops at once.
            if (current == end || end == null) {
                return null;
            }
            return stepBack(current);
        }

        abstract Node<K, V> stepForward(Node<K, V> node);

        abstract Node<K, V> stepBack(Node<K, V> node);

        /**
         * [1]被删除的元素同时是end和current → end和current都会为空值
         * <p>
         * [2]需要更改的情况 → 优先更新end接着更新current
         */
        @Override
        public void onNodeRemoved(Node<K, V> currentRemoved) {
            // 优先处理尾node
            if (end == currentRemoved && currentRemoved == current) {
                current = null;
                end = null;
            }
            if (end == currentRemoved) {
                // end steps one node back toward the start. For example, ascending over A,B,C with
                // end C, removing C makes B the end.
                end = stepForward(end);
            }
            if (current == currentRemoved) {
                // current moves on using end as already updated, so removing B while on B in A,B,C
                // yields C.
                current = advance();
            }
        }
    }

    /**
     * Walks head to tail, with stepBack following next and stepForward following prev.
     */
    static class AscendingIterator<K, V> extends SupportIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> stepForward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> stepBack(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Built with tail as start and head as end, so the two steps swap links relative to the
     * ascending walk.
     */
    private static class DescendingIterator<K, V> extends SupportIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> stepForward(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> stepBack(Node<K, V> node) {
            return node.prev;
        }
    }


    /**
     * Reads head and next links live instead of keeping a fixed end, so entries appended during
     * iteration are returned. beforeStart means next() should begin at head.
     */
    private class IteratorWithAdditions implements Iterator<Entry<K, V>>, NodeRemovalListener<K, V> {

        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // Steps back so the following next() takes prev.next, which after unlinking is the
            // node that followed the removed one. If the removed node was first, beforeStart is
            // set again and iteration restarts at the new head.
            if (node == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        /**
         * Returns null instead of throwing once the list is exhausted, or when called on an empty
         * map before the start.
         */
        @Override
        public Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
