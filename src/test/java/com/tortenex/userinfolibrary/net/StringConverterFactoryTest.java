/*
 * Plain JUnit with no Robolectric. A String converter must return the body text unchanged, even
 * text that is not valid JSON, and any other type gets null so that Retrofit moves on to its next
 * factory.
 */
package com.tortenex.userinfolibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;

public class StringConverterFactoryTest {
    @Test
    public void stringRepliesArePassedThroughRawAndOtherTypesFallThrough() throws Exception {
        StringConverterFactory factory = StringConverterFactory.create();
        @SuppressWarnings("unchecked")
        Converter<ResponseBody, String> converter =
                (Converter<ResponseBody, String>) factory.responseBodyConverter(String.class, new Annotation[0], null);
        String body = "{\"error\":0,\"msg\":\"ok\"} not json";
        assertEquals(body, converter.convert(ResponseBody.create(MediaType.parse("text/plain"), body)));
        assertNull(factory.responseBodyConverter(Integer.class, new Annotation[0], null));
    }
}
