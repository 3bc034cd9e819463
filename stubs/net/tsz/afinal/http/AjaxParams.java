/*
 * Stand-in for the afinal library's AjaxParams: the parameters of a FinalHttp request,
 * text values and files. getEntity() makes the POST body: form-encoded, or multipart when a
 * file was put; getParamString() makes the GET query string.
 */
package net.tsz.afinal.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AjaxParams {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? null : file.getPath());
        }
        fileParams.put(key, file);
    }

    /** The text parameters, in the order they were put. */
    public List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        return list;
    }

    /** The text parameters as a URL query string (used by FinalHttp.get). */
    public String getParamString() {
        return URLEncodedUtils.format(getParamsList(), UTF_8);
    }

    /** The POST body (used by FinalHttp.post). */
    public HttpEntity getEntity() {
        if (fileParams.isEmpty()) {
            return new UrlEncodedFormEntity(getParamsList(), UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
        ContentType text = ContentType.create("text/plain", UTF_8);
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            builder.addTextBody(e.getKey(), e.getValue(), text);
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.DEFAULT_BINARY, e.getValue().getName());
        }
        return builder.build();
    }
}
