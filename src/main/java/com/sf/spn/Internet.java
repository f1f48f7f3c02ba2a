package com.sf.spn;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts form fields to a server.
 */
public class Internet {

	/**
	 * Sends the pairs as a URL-encoded form by POST and returns the response code, or -1 when
	 * the request fails.
	 */
	public static int serverRequest(String url, List<NameValuePair> pairs) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : pairs) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			connection.disconnect();
			return code;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
