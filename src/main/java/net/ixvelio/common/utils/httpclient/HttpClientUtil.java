/*
 * Sends HTTP requests through one shared JDK HttpClient and turns each reply into a
 * ResponseDataResult. Each public helper gets a builder from request(), which adds query
 * parameters and copies every header, then sets method and body and hands it to send(), which
 * blocks for the reply. A 2xx status yields success with the body; any other status yields failure
 * with the status code as errorCode and the body as errorMessage.
 */
package net.ixvelio.common.utils.httpclient;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

import net.ixvelio.core.base.result.ResponseDataResult;

/**
 * @Description HTTP请求工具类
 */
public class HttpClientUtil {

	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	public static ResponseDataResult<String> doGet(String url, Map<String, Object> params,
			Map<String, String> headers) {
		return send(request(url, params, headers).GET());
	}

	public static ResponseDataResult<String> doDelete(String url, Map<String, Object> params,
			Map<String, String> headers) {
		return send(request(url, params, headers).DELETE());
	}

	public static ResponseDataResult<String> doPost(String url, String json, Map<String, String> headers) {
		return send(request(url, null, headers).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(json)));
	}

	public static ResponseDataResult<String> doFormPost(String url, Map<String, Object> params,
			Map<String, String> headers) {
		return send(request(url, null, headers).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(encode(params))));
	}

	private static String encode(Map<String, Object> params) {
		// Entries with null values are skipped, and only values are URL-encoded while keys go in
		// raw, so {q: "a b", x: null} becomes "q=a+b".
		return params.entrySet().stream().filter(e -> e.getValue() != null)
				.map(e -> e.getKey() + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8))
				.collect(Collectors.joining("&"));
	}

	private static HttpRequest.Builder request(String url, Map<String, Object> params, Map<String, String> headers) {
		// A null map leaves the URL unchanged; an empty map still appends a bare "?".
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(params == null ? url : url + "?" + encode(params)));
		headers.forEach(builder::header);
		return builder;
	}

	private static ResponseDataResult<String> send(HttpRequest.Builder builder) {
		try {
			HttpResponse<String> response = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
			// Integer division keeps the hundreds digit, so 201 and 204 count as success while 304
			// and 404 do not.
			if (response.statusCode() / 100 == 2) {
				return new ResponseDataResult<>(true, response.body(), null, null);
			}
			return new ResponseDataResult<>(false, null, String.valueOf(response.statusCode()), response.body());
		} catch (IOException | InterruptedException e) {
			// Transport failures are not folded into a result but escape as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

}
