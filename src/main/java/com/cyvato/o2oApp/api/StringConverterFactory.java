/*
 * Gives Retrofit converters for the String type only. For any other type both methods return null,
 * and Retrofit then asks the next registered factory, so this one can sit beside a JSON converter.
 */
package com.cyvato.o2oApp.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Plain text bodies: String results are the response text, String bodies go out as they are.
 */
public class StringConverterFactory extends Converter.Factory {

    /**
     * The body's text is sent as UTF-8 with this content type.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The whole body is read into one String, and an empty body yields an empty String.
        return String.class.equals(type) ? (Converter<ResponseBody, String>) ResponseBody::string : null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only a declared String parameter type matches, so a body of another type is left to the
        // next factory.
        return String.class.equals(type) ? (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value) : null;
    }
}
