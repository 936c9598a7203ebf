/*
 * Sends HTTP GET or POST requests on a new background thread and reports the response body or the
 * failure to an HttpRequestListener. get() appends URL-encoded String and Number parameters to the
 * query string, while post() writes the parameters as a form body; both go through asyncRequest,
 * which opens the connection, reads the whole response with readInputStream and decodes it as
 * UTF-8. Only onSuccess or onException is called, and both run on the worker thread, not the
 * caller's.
 */
package com.ralnevex.sdk.http;

import android.os.Bundle;
import android.util.Log;

import com.ralnevex.sdk.listener.HttpRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

public class HttpRequest {
	public static final int RES_OK = 0;
	public static final int RES_TIMEOUT = 1;
	public static final int RES_NET_ERROR = 2;
	private static String TAG = HttpRequest.class.getSimpleName();

	/**
	 * Http异步
	 * 
	 * @param url
	 * @param params
	 * @param httpMethod
	 * @param requestListener
	 */
	public static void asyncRequest(final String url, final Bundle params,
			final String httpMethod, final HttpRequestListener requestListener) {
		// get() passes its parameters through as well, a null Bundle included.
		Log.d(TAG, "request url is " + url + " and params is " + params
				+ "httpMethod is " + httpMethod);
		// Each call starts its own thread, so requests are not queued or ordered against each
		// other, and the method returns before any network I/O.
		new Thread() {
			@Override
			public void run() {
				String resp;
				try {
					URL urlPost = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) urlPost
							.openConnection();
					conn.setRequestMethod(httpMethod);

					// Only POST writes a body; any other method sends just the URL, so GET
					// parameters must already be in it.
					if ("POST".equals(httpMethod)) {
						conn.setRequestProperty("Charset", "UTF-8");
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.setDoOutput(true);

						StringBuffer paramBuilder = new StringBuffer();
						for (String key : params.keySet()) {
							// byte[] values are left out of the body; every other value is
							// appended through its toString without URL encoding.
							if (!(params.get(key) instanceof byte[])) {
								paramBuilder.append(key).append("=")
										.append(params.get(key)).append("&");
							}
						}
						// Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2".
						String postParam = paramBuilder.substring(0,
								paramBuilder.length() - 1);
						Log.e(TAG, postParam);
						// Values are not URL-encoded, so a literal '+' is escaped to %2B to keep
						// the server from decoding it as a space.
						byte[] postData = postParam.replaceAll("\\+", "%2B")
								.getBytes("utf-8");

						// 发送POST请求参数
						OutputStream out = conn.getOutputStream();
						out.write(postData);
						out.flush();
						out.close();

					}

					// Reading the input stream sends the request; an error status makes
					// HttpURLConnection throw here, and the call ends in onException.
					InputStream is = conn.getInputStream();

					resp = new String(readInputStream(is), "utf-8");

					if (requestListener != null) {
						requestListener.onSuccess(resp);
					}
				} catch (Exception e) {
					// This message text is only logged; the listener receives the exception
					// itself.
					if (e instanceof SocketTimeoutException) {
						resp = "连接超时";
					} else {
						resp = "网络异常";
					}
					if (requestListener != null) {
						requestListener.onException(e);
					}
					Log.d(TAG, "Exception:" + e.getMessage());
				}
				Log.d(TAG, "resp:" + resp);
			}
		}.start();
	}

	/**
	 * 将键值对转为“key=value&key=value形式”
	 * 
	 * @param parameters
	 * @return
	 */
	private static String encodeUrl(Bundle parameters) {
		// A null Bundle gives an empty query, so get() requests the base URL followed by a bare
		// '?'.
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		Set<String> keys = parameters.keySet();
		Log.d(TAG, "request args is = " + parameters.toString());
		Log.d(TAG, "request args size = " + keys.size());
		for (String key : keys) {
			Object value = parameters.get(key);
			// Only String and Number values are sent; other types are logged by key and skipped.
			// Example: {name="a b", n=5} yields "name=a+b&n=5".
			if (value instanceof String || value instanceof Number) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				try {
					sb.append(URLEncoder.encode(key, "utf-8")
							+ "="
							+ URLEncoder.encode(parameters.get(key).toString(),
									"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Log.d(TAG, "request key is = " + key);
			}

		}
		Log.d(TAG, "request args is = " + sb);
		return sb.toString();
	}

	/**
	 * 进行get请求
	 * 
	 * @param baseUrl
	 * @param parameters
	 * @param requestListener
	 */
	public static void get(String baseUrl, Bundle parameters,
			HttpRequestListener requestListener) {
		asyncRequest(baseUrl + "?" + encodeUrl(parameters), parameters, "GET",
				requestListener);
	}

	/**
	 * 进行post请求
	 * 
	 * @param baseUrl
	 * @param parameters
	 * @param requestListener
	 */
	public static void post(String baseUrl, Bundle parameters,
			HttpRequestListener requestListener) {
		asyncRequest(baseUrl, parameters, "POST", requestListener);
	}

	/**
	 * 从输入流获取数据
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	private static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies the data in 1024-byte chunks until read returns -1 at the end of the stream, then
		// closes both streams.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

}
