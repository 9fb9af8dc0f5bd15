/*
 * Base element with id, name and uri; only id has accessors, and getReferences is empty unless a
 * subclass overrides it.
 */
package viwi.common.v1_0.models;

import java.util.Collection;
import java.util.Collections;

/**
 * An element of a ViWi resource, as it is sent in JSON.
 */
public class ViwiObject {
    private String id;
    private String name;
    private String uri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Collection<ViwiReference<?>> getReferences() {
        return Collections.emptyList();
    }
}
