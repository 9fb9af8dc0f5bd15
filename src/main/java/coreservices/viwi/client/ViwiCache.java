/*
 * Holds the last known elements of each resource in insertion order, keyed by element id, behind
 * one lock. Every put or remove re-resolves every reference of every cached element against the
 * whole cache. Readers get a single element or a copy of a resource's elements.
 */
package coreservices.viwi.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import viwi.common.v1_0.ViwiResource;
import viwi.common.v1_0.models.ViwiObject;
import viwi.common.v1_0.models.ViwiReference;

/**
 * The last known elements of each resource. References between cached elements point to the
 * cached objects, and to nothing once their target is removed.
 */
public class ViwiCache {
    /**
     * EnumMap iterates resources in declaration order, and that order decides which element find
     * returns when two resources hold the same id.
     */
    private final Map<ViwiResource, Map<String, ViwiObject>> mData = new EnumMap<>(ViwiResource.class);

    public synchronized ViwiObject getViwiData(ViwiResource resource, String uuid) {
        return resourceData(resource).get(uuid);
    }

    public synchronized Collection<ViwiObject> getViwiData(ViwiResource resource) {
        // Copies the values, so callers can iterate while the cache keeps changing.
        return new ArrayList<>(resourceData(resource).values());
    }

    public synchronized void put(ViwiResource resource, Collection<? extends ViwiObject> objects) {
        for (ViwiObject object : objects) {
            resourceData(resource).put(object.getId(), object);
        }
        resolveReferences();
    }

    public synchronized void remove(ViwiResource resource, Collection<String> uuids) {
        resourceData(resource).keySet().removeAll(uuids);
        resolveReferences();
    }

    private Map<String, ViwiObject> resourceData(ViwiResource resource) {
        // Creates an empty map on first use, so even a plain read leaves an entry for the
        // resource.
        return mData.computeIfAbsent(resource, r -> new LinkedHashMap<>());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void resolveReferences() {
        for (Map<String, ViwiObject> objects : mData.values()) {
            for (ViwiObject object : objects.values()) {
                for (ViwiReference reference : object.getReferences()) {
                    reference.setData(find(reference.getId()));
                }
            }
        }
    }

    private ViwiObject find(String uuid) {
        return mData.values().stream().map(objects -> objects.get(uuid))
                .filter(object -> object != null).findFirst().orElse(null);
    }
}
