/*
 * Wraps the next Retrofit response converter so that an empty body yields null instead of a parse
 * error, while every other body goes to that converter unchanged.
 */
package com.privetec.walletapp.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 返回体为空时转换为 null，其它交给后面的转换器
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips past this factory, so this factory must be registered
        // before the one that does the real parsing.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // Only a declared length of 0 counts as empty; an unknown length of -1 still goes
                // to the delegate.
                if (body.contentLength() == 0) {
                    return null;
                }
                return delegate.convert(body);
            }
        };
    }
}
