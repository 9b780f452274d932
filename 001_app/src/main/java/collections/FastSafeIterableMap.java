/*
 * Adds a hash index over the parent's linked list, so lookups, puts and removes no longer scan the
 * list. The list still fixes iteration order.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 此Class是简单的扩展
 * 持有了一个HashMap<K, Node<K, V>> nodeMap
 * 方便对继承自父类的属性进行快速查找
 */
public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    private HashMap<K, Node<K, V>> nodeMap = new HashMap<>();

    public boolean contains(K k) {
        return nodeMap.containsKey(k);
    }

    @Override
    protected Node<K, V> find(K k) {
        // 直接从HashMap中取出对应Node
        return nodeMap.get(k);
    }

    @Override
    public V put(K k, V v) {
        Node<K, V> node = find(k);
        if (node != null) {
            return node.value;
        }
        nodeMap.put(k, addNode(k, v));
        return null;
    }

    @Override
    public V remove(K k) {
        // super.remove locates the node through the overridden find, so the index entry must still
        // be present here and is dropped only afterwards.
        V removed = super.remove(k);
        nodeMap.remove(k);
        return removed;
    }

    /**
     * Returns the entry just before k in insertion order: null when k is the first entry or is
     * absent.
     */
    public Map.Entry<K, V> entryFor(K k) {
        if (contains(k)) {
            // 返回Node的前一个Entry
            return nodeMap.get(k).prev;
        }
        return null;
    }
}
