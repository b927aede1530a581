package com.quanodex.app.communication.http;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Turns a param bean into request parameters: one per field of the bean's whole class hierarchy
 * (superclass fields first), keyed by the Java field name. Static, transient and synthetic fields
 * and null values are skipped. Dates go through {@link #convertDateToString(Date)}, enums by
 * name(), everything else by String.valueOf.
 */
public abstract class RequestParamsUtils {

    /**
     * The text a Date parameter is sent as.
     */
    protected abstract String convertDateToString(Date date);

    /**
     * The parameters as name/value pairs, e.g. for a query string; empty for a null bean.
     */
    public List<NameValuePair> param(Object param) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> e : values(param).entrySet()) {
            pairs.add(new BasicNameValuePair(e.getKey(), toText(e.getValue())));
        }
        return pairs;
    }

    /**
     * The parameters as a JSON object body (UTF-8): numbers and booleans keep their JSON type, the
     * other values are sent as their text.
     */
    public HttpEntity convert(Object param) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> e : values(param).entrySet()) {
            Object value = e.getValue();
            if (value instanceof Number) {
                json.addProperty(e.getKey(), (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(e.getKey(), (Boolean) value);
            } else {
                json.addProperty(e.getKey(), toText(value));
            }
        }
        return new StringEntity(json.toString(), ContentType.APPLICATION_JSON);
    }

    private String toText(Object value) {
        if (value instanceof Date) {
            return convertDateToString((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    private Map<String, Object> values(Object param) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        if (param == null) {
            return values;
        }
        LinkedList<Class<?>> hierarchy = new LinkedList<Class<?>>();
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.addFirst(c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value != null) {
                        values.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot read param field " + field.getName(), e);
                }
            }
        }
        return values;
    }
}
