/*
 * Reference by id and uri; the transient data field is skipped by Gson in both directions and
 * stays null until setData.
 */
package viwi.common.v1_0.models;

/**
 * A link to an element of another resource. The linked element is not part of the JSON; the cache
 * sets it once the element is known.
 */
public class ViwiReference<T extends ViwiObject> {
    private String id;
    private String uri;
    private transient T data;

    public String getId() {
        return id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
