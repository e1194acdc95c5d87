package com.quarinex.router.facade.service;

import com.quarinex.router.facade.template.IProvider;

/**
 * Provide serialize tools for object.
 */
public interface SerializationService extends IProvider {

    /**
     * Convert object to json string.
     */
    String object2Json(Object instance);

    /**
     * Convert json string to object.
     */
    <T> T json2Object(String input, Class<T> clazz);
}
