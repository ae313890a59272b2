package com.zendatia.nosql;

/**
 * This is an interface that will hold the knowledge behind how to deserialize an object received as byte array.
 * <p/>
 * Discouraged use: Expensive operations on the deserialize method.
 *
 */
public interface DataDeserializer {

    /**
     * This method should deserialize an object that is represented in a serialized form as a byte array to
     * a new instance
     *
     * @param data
     * 		representing the serialized data.
     * @param clazz
     * 		the class where the data should be deserialized.
     * @param <T>
     * 		the type of object to deserialize the data.
     *
     * @return the object instance containing the deserialized data.
     */
    public <T> T deserialize(byte[] data, Class<T> clazz);
}
