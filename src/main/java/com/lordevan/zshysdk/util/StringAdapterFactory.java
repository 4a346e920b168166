/*
 * Gson factory that supplies a StringTypeAdapter for String fields only, leaving every other type
 * to Gson's remaining factories.
 */
package com.lordevan.zshysdk.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringAdapterFactory<T> implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> rawType = type.getRawType();
        if (rawType != String.class) {
            // Returning null tells Gson that this factory does not handle the type, so Gson moves
            // on to the next factory.
            return null;
        }
        return (TypeAdapter<T>) new StringTypeAdapter();
    }
}
