package com.zendatia.nosql;

/**
 * This is an interface that will hold the knowledge behind how to serialize an object as byte array.
 * <p/>
 * Discouraged use: Expensive operations on the serialize method.
 *
 */
public interface DataSerializer {

    /**
     * This method should serialize an object to a new byte array
     *
     * @param object
     * 		the object to be serialized
     * @param <T>
     * 		the type of object to be serialized.
     *
     * @return the byte array representing the serialized object.
     */
    public <T> byte[] serialize(T object);
}
