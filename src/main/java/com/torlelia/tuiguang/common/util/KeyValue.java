/*
 * Pair of a key and a value, both fixed once in the constructor.
 */
package com.torlelia.tuiguang.common.util;

/**
 * A key with its value, e.g. a preference change handed to PrefStore.
 */
public class KeyValue<K, V> {
	public final K key;
	public final V value;

	public KeyValue(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
