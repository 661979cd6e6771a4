// Stand-in for the support library's LRU cache as it appears in a shrunk build (android.support.v4.b.f):
// the members BitmapLruCache calls, handed on to the platform's android.util.LruCache.
package android.support.v4.b;

import android.util.LruCache;

public class f {
	private final LruCache<Object, Object> cache;

	public f(int maxSize) {
		this.cache = new LruCache<Object, Object>(maxSize) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return b(value);
			}
		};
	}

	/** Returns the cached value, which becomes the most recently used. */
	public final Object a(Object key) {
		return this.cache.get(key);
	}

	/** Caches the value, dropping the least recently used entries past the maximum size. */
	public final Object a(Object key, Object value) {
		return this.cache.put(key, value);
	}

	/** Size of one entry in the units of the maximum size; 1 unless a subclass counts otherwise. */
	protected int b(Object value) {
		return 1;
	}
}
