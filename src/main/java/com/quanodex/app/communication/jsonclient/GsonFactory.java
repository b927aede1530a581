/*
 * Supplies the one Gson instance that the executors' gson() methods return, built once when the
 * enum constant is initialized, with a factory that takes over EduCommonListResponse. The factory
 * works out the element type from the requested generic type and passes that type's adapter to a
 * list adapter. The list adapter reads either an object with success, resultMessage and datas
 * members or a bare array, and always writes the object form.
 */
package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalderia.teacher.entity.EduCommonListResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * The one shared Gson of the executors.
 * <p>
 * It reads and writes EduCommonListResponse as {"success": .., "resultMessage": .., "datas": [..]},
 * and also reads a bare JSON array as a successful list. Without this, Gson's collection adapter
 * would claim the class and expect a bare array.
 */
public enum GsonFactory {
    SingleTon;

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new EduCommonListResponseAdapterFactory())
            .create();

    public Gson create() {
        return gson;
    }

    private static final class EduCommonListResponseAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson fall back to its other factories for every type except
            // EduCommonListResponse.
            if (type.getRawType() != EduCommonListResponse.class) {
                return null;
            }
            TypeAdapter<Object> elementAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(elementType(type.getType())));
            // nullSafe reads a JSON null as a null result and writes a null value as JSON null, so
            // write and read below never receive null themselves.
            return (TypeAdapter<T>) new EduCommonListResponseAdapter(elementAdapter).nullSafe();
        }

        /**
         * Example: EduCommonListResponse<String> gives String, and EduCommonListResponse<? extends
         * List<String>> gives the bound List<String>. A raw type, a type variable or a generic
         * array falls back to Object.class, so the elements are read as Gson's default maps,
         * lists, strings and numbers.
         */
        private static Type elementType(Type type) {
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof WildcardType) {
                    arg = ((WildcardType) arg).getUpperBounds()[0];
                }
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            return Object.class;
        }
    }

    private static final class EduCommonListResponseAdapter extends TypeAdapter<EduCommonListResponse<Object>> {

        private static final String SUCCESS = "success";
        private static final String RESULT_MESSAGE = "resultMessage";
        private static final String DATAS = "datas";

        private final TypeAdapter<Object> elementAdapter;

        EduCommonListResponseAdapter(TypeAdapter<Object> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public void write(JsonWriter out, EduCommonListResponse<Object> value) throws IOException {
            out.beginObject();
            out.name(SUCCESS).value(value.isSuccess());
            out.name(RESULT_MESSAGE).value(value.getResultMessage());
            out.name(DATAS);
            out.beginArray();
            for (Object element : value) {
                elementAdapter.write(out, element);
            }
            out.endArray();
            out.endObject();
        }

        @Override
        public EduCommonListResponse<Object> read(JsonReader in) throws IOException {
            EduCommonListResponse<Object> result = new EduCommonListResponse<Object>();
            // A bare array carries no success member, so success is set to true here;
            // resultMessage stays unset.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                readElements(in, result);
                result.setSuccess(true);
                return result;
            }
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // A null member is consumed whatever its name, leaving that field at its default.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else if (SUCCESS.equals(name)) {
                    // Accepts a JSON string, where "true" in any letter case gives true and any
                    // other text gives false, or a JSON boolean; any other token type makes
                    // nextBoolean throw.
                    result.setSuccess(in.peek() == JsonToken.STRING
                            ? Boolean.parseBoolean(in.nextString()) : in.nextBoolean());
                } else if (RESULT_MESSAGE.equals(name)) {
                    result.setResultMessage(in.nextString());
                } else if (DATAS.equals(name)) {
                    // Elements are appended, so if datas appears twice, both arrays end up in the
                    // one list.
                    readElements(in, result);
                } else {
                    // Unknown members are skipped whole, nested values included.
                    in.skipValue();
                }
            }
            in.endObject();
            return result;
        }

        private void readElements(JsonReader in, EduCommonListResponse<Object> result) throws IOException {
            in.beginArray();
            while (in.hasNext()) {
                result.add(elementAdapter.read(in));
            }
            in.endArray();
        }
    }
}
