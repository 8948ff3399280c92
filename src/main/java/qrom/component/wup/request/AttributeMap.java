/*
 * Holds extra per-request attributes keyed by string, readable and writable from several threads.
 */
package qrom.component.wup.request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttributeMap {

    private Map<String, Object> attributes;

    public AttributeMap() {
        this.attributes = new ConcurrentHashMap<>();
    }

    public void put(String k, Object v) {
        // ConcurrentHashMap throws on null keys or values, so such puts are ignored instead.
        if (k == null || v == null) {
            return;
        }

        attributes.put(k, v);
    }

    public Object get(String k) {
        return attributes.get(k);
    }
}
