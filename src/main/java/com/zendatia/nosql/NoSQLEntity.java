package com.zendatia.nosql;

import java.util.UUID;

/**
 * One stored value: the data object, kept under an id inside a bucket. Saving an entity whose
 * bucket already holds its id replaces the stored value.
 *
 * @param <T> the type of the data object.
 */
public class NoSQLEntity<T> {

    private String bucket;
    private String id;
    private T data;

    /**
     * An entity of the bucket with a new random id.
     */
    public NoSQLEntity(String bucket) {
        this(bucket, UUID.randomUUID().toString());
    }

    public NoSQLEntity(String bucket, String id) {
        this(bucket, id, null);
    }

    public NoSQLEntity(String bucket, String id, T data) {
        this.bucket = bucket;
        this.id = id;
        this.data = data;
    }

    public String getBucket() {
        return bucket;
    }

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
