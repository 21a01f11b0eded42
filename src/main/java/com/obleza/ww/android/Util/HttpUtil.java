/*
 * Sends a form-encoded HTTP POST and reports the outcome through a caller-supplied HttpCallback,
 * blocking the calling thread until the reply is read. DoPost builds the body, writes it, reads
 * the whole response and passes the status code and text to the callback. If any exception occurs,
 * the callback gets -1 and null instead.
 */
package com.obleza.ww.android.Util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

	public interface HttpCallback
	{
		public void OnHttpResponse(int statusCode, String content);
	}

	public static void DoPost(String url, Map<String, Object> params, HttpCallback callback) throws IOException {
		StringBuffer result = new StringBuffer();
		StringBuffer postData = new StringBuffer();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Only values are URL-encoded as UTF-8, and keys are appended as given, in map
			// iteration order; for example {a=1, b="x y"} builds "a=1&b=x+y&" here.
			postData.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
		}
		// Trims the trailing "&"; an empty map leaves an empty body.
		if (postData.length() > 0) {
			postData.deleteCharAt(postData.length() - 1);
		}
		PrintWriter out = null;
		BufferedReader in = null;
		HttpURLConnection conn = null;

		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("Content-Length", String.valueOf(postData.length()));
			// With output enabled, HttpURLConnection sends the request as a POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);


			out = new PrintWriter(conn.getOutputStream());
			out.write(postData.toString());
			out.flush();

			//  get response
			int statusCode = conn.getResponseCode();
			// A non-200 status is only logged here; for error statuses of 400 and above,
			// getInputStream throws, so the catch reports -1 and null instead.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				Log.e("HTTP", " Error===" + statusCode);
			}else {
				Log.i("HTTP", "Post Success!");
			}

			in = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined without separators, so line breaks in the reply are dropped.
				result.append(line);
			}
			callback.OnHttpResponse(statusCode, result.toString());
		} catch (Exception e) {
			Log.e("HTTP","send post request error!" +  e);
			callback.OnHttpResponse(-1, null);
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
			try{
				if(out!=null){
					out.close();
				}
				if(in!=null){
					in.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}

		// Runs after cleanup; the logged body is empty when the request failed before reading.
		Log.i("HTTP",result.toString());
	}

}
