/*
 * Blocking HTTP helpers that send a GET or POST with a new SyncHttpClient each time. The response
 * body is kept as a string whether the request succeeded or failed, and Gson then parses it into
 * the requested class. A parse error is printed and the method returns null. The calling thread
 * blocks until the request finishes or times out after 20 seconds.
 */
package com.dornetec.nx5syz.appbase.httpservice;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.Map;
import java.util.Map.Entry;

public class RestHttpService {
	
	/**
	 * 同步请求HTTP GET
	 */
	public static <T> T getObject(String url, Class<T> clz) {
		// Delegates with a null map, so no query parameters are added.
		return getObject(url, clz, null);
	}

    /**
     * 同步请求HTTP post
     */
    public static <T> T getObjectByPost(String url, Class<T> clz,RequestParams params) {
        T result = null;

        SyncHttpClient client = createSyncClient();
        StringResponseHandler handler = new StringResponseHandler();
        // SyncHttpClient runs the handler callbacks before post returns, so the body is ready for
        // the parse below.
        client.post(url, params, handler);

        Gson gson = new Gson();
        try {
            // A failure body is also parsed as clz, so the caller may get an object built from an
            // error response.
            result = gson.fromJson(handler.getResponse(), clz);
        } catch(Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

	/**
	 * 同步请求HTTP GET，会等待HTTP请求的到了响应后才返回
	 * @param url  要请求的URL
	 * @param clz  GSON解析用的类
	 * @param params 请求参数，可以没有
	 */
	public static <T> T getObject(String url, Class<T> clz, Map<String, String> params) {
		T result = null;

		SyncHttpClient client = createSyncClient();
		StringResponseHandler handler = new StringResponseHandler();
		client.get(url, createParams(params), handler);

		Gson gson = new Gson();
		try {
			// Gson gives null for a null or empty body, so a request with no content also returns
			// null.
			result = gson.fromJson(handler.getResponse(), clz);
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return result;
	}
	
	
	private static SyncHttpClient createSyncClient() {
		SyncHttpClient client = new SyncHttpClient(){
			@Override
			public String onRequestFailed(Throwable error, String content) {
				return null;
			}			
		};
		
		client.addHeader("charset", "uft-8");        
		// Timeout in milliseconds; 20000 is 20 seconds.
		client.setTimeout(20000);
		
		return client;
	}
	
	/**
	 * A null or empty map gives null params, so the GET goes out with no query string.
	 */
	private static RequestParams createParams(Map<String, String> map) {
		RequestParams p = null;
		
		if(map != null && !map.isEmpty()) {
			p = new RequestParams();
			for (Entry<String, String> entry : map.entrySet()) {
				p.put(entry.getKey(), entry.getValue());
			}
		}
		
		return p;
	}
	
	
	/**
	 * Keeps the content from whichever callback ran last, success or failure, for getResponse to
	 * return.
	 */
	private static class StringResponseHandler extends AsyncHttpResponseHandler {
		
		private String result;
		
		@Override
		public void onFailure(Throwable error, String content) {
			result = content;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			result = content;
		}
		
		private String getResponse() {
			return result;
		}		
	}
	
	
	
}
