/*
 * A mutable map that edits a persistent hash trie in place and can turn it back into an immutable
 * PersistentHashMap snapshot. Each edit replaces root with the node that the TrieNode call
 * returns, and the call receives this builder. A put or removal clears previousValue before the
 * trie call and returns it afterwards. build reuses the cached snapshot while root is unchanged;
 * otherwise it makes a new snapshot and a fresh ownership token. Lookups, containment checks and
 * keyed removal turn away keys that are not MapKey, and containsValue turns away values that are
 * not MapValue, without touching the trie.
 */
package app.collections

import mapping.MapKey
import mapping.MapValue
import mutability.ChangeCounter
import mutability.MutabilityOwnership
import trie.MapEntriesView
import trie.PersistentHashMapBase
import trie.TrieNode
import views.MapValuesView
import java.util.AbstractMap

class PersistentHashMapBuilder(count: PersistentHashMap) :
    AbstractMap<Any?, Any?>() {
    var root: TrieNode =
        count.root
    var ownership: MutabilityOwnership =
        MutabilityOwnership()
    /**
     * modCount is raised only in updateSize.
     */
    var modCount: Int = 0
    var previousValue: Any? = null
    /**
     * size starts at the size of the map passed in and is kept in step with root by the edits.
     */
    override var size: Int = count.size
    var map: PersistentHashMap = count

    // Mode 1 of the view exposes the keys
    override val keys: MutableSet<Any?>
        get() = MapEntriesView(1, this) as MutableSet<Any?>

    override val values: MutableCollection<Any?>
        get() = MapValuesView(1, this) as MutableCollection<Any?>

    // Mode 0 of the view exposes the entries
    override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() = MapEntriesView(0, this) as MutableSet<MutableMap.MutableEntry<Any?, Any?>>

    override fun containsKey(key: Any?): Boolean {
        return (key is MapKey) && containsKeyInternal(key)
    }

    override fun containsValue(value: Any?): Boolean {
        return (value is MapValue) && super.containsValue(value)
    }


    override fun get(key: Any?): Any? {
        return (if (key !is MapKey) null else getInternal(key))
    }

    /**
     * A non-MapKey key returns defaultValue without a lookup.
     */
    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
        return (if (key !is MapKey) defaultValue else super.getOrDefault(
            key,
            defaultValue
        ))
    }

    override fun put(key: Any?, value: Any?): Any? {
        previousValue = null
        // For a null key, Kotlin's nullable hashCode gives 0. Level 0 starts the walk at the top
        // of the trie.
        root = root.put(key.hashCode(), key, value, 0, this)
        return previousValue
    }

    override fun putAll(from: Map<out Any?, Any?>) {
        // A builder is first snapshotted with build, so both kinds of persistent source merge trie
        // to trie. Any other map falls back to AbstractMap.putAll, which adds entries one at a
        // time.
        val persistentHashMap = from as? PersistentHashMapBase
            ?: ((from as? PersistentHashMapBuilder)?.build())

        if (persistentHashMap == null) {
            super.putAll(from)
            return
        }
        // Counts the keys present in both maps so the new size can be derived
        val counter = ChangeCounter()
        counter.count = 0
        val size = this.size
        val root =
            this.root
        val root1 =
            persistentHashMap.root
        this.root = root.putAll(root1, 0, counter, this)
        // Keys present in both maps are counted once. For example, 5 entries here, 4 in the source
        // and 2 shared keys give 5 + 4 - 2 = 7.
        val neWSize = size + persistentHashMap.size - counter.count

        // When every incoming key already existed, the size is unchanged and modCount is not
        // raised.
        if (size != neWSize) {
            updateSize(neWSize)
        }
    }

    override fun remove(key: Any?, value: Any?): Boolean {
        // The old size is kept so the result is true only if size changed during the trie call.
        val map =
            size
        val newRoot = root.removeEntry(key.hashCode(), key, value, 0, this)

        // A null result from the trie becomes EMPTY, so root is never null.
        root = newRoot ?: TrieNode.EMPTY
        return map != size
    }

    fun containsKeyInternal(key: Any?): Boolean {
        return root.containsKey(key.hashCode(), 0, key)
    }

    fun getInternal(key: Any?): Any? {
        return root.get(key.hashCode(), 0, key)
    }

    // Reuses the last snapshot unless the root has changed since it was taken
    fun build(): PersistentHashMap {
        // Identity comparison: if nothing has been edited since the last build, the same snapshot
        // instance is returned.
        if (root !== map.root) {
            // Later edits get a new ownership token that is different from the one in use before
            // this snapshot.
            ownership = MutabilityOwnership()
            map = PersistentHashMap(
                root,
                size
            )
            return map
        }
        return map
    }

    override fun clear() {
        root = TrieNode.EMPTY
        // Going through updateSize also raises modCount.
        updateSize(0)
    }

    override fun remove(key: Any?): Any? {
        return if (key !is MapKey) null else removeInternal(key)
    }

    fun removeInternal(key: Any?): Any? {
        previousValue = null
        root =
            root.remove(key.hashCode(), key, 0, this) ?: TrieNode.EMPTY
        return previousValue
    }


    fun updateSize(i: Int) {
        modCount++
        size = i
    }

}
