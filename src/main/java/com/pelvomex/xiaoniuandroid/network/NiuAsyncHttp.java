/*
 * Sends one request for a fixed service number to the server_url resource and hands the parsed
 * JSON reply back to the activity. doCommunicate reads the URL and the saved token on the caller's
 * thread and runs the blocking post on a shared pool thread. It then posts the result to the main
 * looper, so setResultJsonData always runs on the main thread. Any failure, whether in connecting,
 * a timeout, an error status or a reply that is not a JSON object, is logged and delivered as
 * null.
 */
package com.pelvomex.xiaoniuandroid.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.NiuBaseActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.utils.LogUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 向服务端发送一个服务请求，在主线程把应答（失败时为 null）交给界面的 setResultJsonData
 */
public class NiuAsyncHttp {
	/**
	 * A cached pool shared by all instances. Idle threads are reused and new ones are created on
	 * demand, so concurrent requests do not queue behind each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final int service;
	private final NiuBaseActivity activity;

	public NiuAsyncHttp(int service, NiuBaseActivity activity) {
		this.service = service;
		this.activity = activity;
	}

	public void doCommunicate(final Map<String, String> data) {
		final String url = activity.getString(R.string.server_url);
		// The token is read when the call is made. Before login it may be null, and addProperty
		// then sends it as JSON null.
		final String token = NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token");
		// This Handler is bound to the main looper, so the reply reaches the activity on the UI
		// thread even though the request runs on a pool thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final JsonObject reply = post(url, token, data);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The service number is passed along so that one setResultJsonData can
						// tell apart the replies to different requests.
						activity.setResultJsonData(reply, service);
					}
				});
			}
		});
	}

	/**
	 * Builds {"header":{"service":n,"token":t},"body":{...}} and posts it. For example, service
	 * 101 with mobile and password gives a body with exactly those two keys.
	 */
	private JsonObject post(String url, String token, Map<String, String> data) {
		JsonObject header = new JsonObject();
		header.addProperty("service", service);
		header.addProperty("token", token);
		JsonObject request = new JsonObject();
		request.add("header", header);
		// Gson turns the map into a JSON object of string values. A null map becomes JSON null.
		request.add("body", new Gson().toJsonTree(data));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and twenty to read. Either timeout throws, and the call ends
			// as a null reply.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			// With output enabled, HttpURLConnection sends the request as a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// The body must be fully written and the stream closed before getInputStream reads the
			// reply.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				// getInputStream throws for error status codes, and getAsJsonObject throws if the
				// reply is an array or a scalar. Both cases land in the catch below.
				return JsonParser.parseReader(in).getAsJsonObject();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Catching Exception covers I/O, URL, JSON syntax and type errors alike. Each becomes
			// a logged null that setResultJsonData must handle.
			LogUtils.printLog(NiuAsyncHttp.class, "service " + service + " failed: " + e);
			return null;
		}
	}
}
