/*
 * Rebuilds each request before passing it on. Original form fields are copied first and the common
 * entries are appended after them; on both paths, entries with null values are skipped. A null or
 * empty map lets requests through as they are.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to every request: to the fields of a form POST, to the query of
 * any other request.
 */
public class ParamsInterceptor implements Interceptor {

    private final Map<String, String> commonParams;

    public ParamsInterceptor(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (commonParams == null || commonParams.isEmpty()) {
            return chain.proceed(request);
        }
        // A POST with a JSON or multipart body is not a FormBody, so it takes the query path and
        // keeps its body.
        if ("POST".equals(request.method()) && request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                // addEncoded copies names and values that are already encoded without encoding
                // them again, while add encodes the common entries.
                form.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (entry.getValue() != null)
                    form.add(entry.getKey(), entry.getValue());
            }
            return chain.proceed(request.newBuilder().post(form.build()).build());
        }
        HttpUrl.Builder url = request.url().newBuilder();
        // addQueryParameter appends, so a key already in the URL appears twice, e.g. ?a=1&a=2.
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            if (entry.getValue() != null)
                url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
