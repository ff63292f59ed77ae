/*
 * Stand-in for the app's own server, which cannot be had here: a small working replacement on
 * loopback (JDK HttpServer and Gson). It serves the app's service numbers from the data file
 * stubs/data/niu-server.json, keeps logins, company types and agreement signatures in memory,
 * and answers {"header":{"token","compatibleVersion"},"body":{"code","desc","content"}}.
 */
package com.pelvomex.xiaoniuandroid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NiuServer {
	private final JsonObject data;
	private final Map<String, JsonObject> sessions = new HashMap<>();
	private HttpServer server;

	public NiuServer() {
		data = JsonParser.parseReader(new InputStreamReader(NiuServer.class.getResourceAsStream("/niu-server.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** The server's data, as the file gives it and as the services have changed it. */
	public JsonObject data() {
		return data;
	}

	/** Starts serving at the address of the app's server_url setting, e.g. http://localhost:18765/niu. */
	public NiuServer start(String serverUrl) throws IOException {
		URI uri = URI.create(serverUrl);
		server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
		server.createContext(uri.getPath(), this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject header = request.getAsJsonObject("header");
		JsonObject reply;
		synchronized (this) {
			reply = answer(header.get("service").getAsInt(), text(header, "token"), request.getAsJsonObject("body"));
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public JsonObject answer(int service, String token, JsonObject body) {
		if (service == 101) {
			return login(text(body, "mobile"), text(body, "password"));
		}
		if (service == 7127) {
			return reply(0, null, data.get("platformSetting"));
		}
		JsonObject user = sessions.get(token);
		if (user == null) {
			return reply(-1, "登录已失效，请重新登录", null);
		}
		JsonObject company = company(text(user, "companyID"));
		String userID = text(user, "userID");
		switch (service) {
		case 105:
			company.addProperty("companyType", text(body, "companyType"));
			return reply(0, null, null);
		case 215:
			JsonObject settingCompany = company(text(body, "companyId"));
			if (settingCompany == null) {
				return reply(-1, "公司不存在", null);
			}
			JsonObject settings = new JsonObject();
			settings.add("companySettingInfo", settingCompany.get("companySettingInfo"));
			return reply(0, null, settings);
		case 612:
			return reply(0, null, list("arrDispatchAbstractInfo", Filters.dispatches(data.getAsJsonArray("dispatches"), userID, text(company, "companyID"), body)));
		case 620:
			return reply(0, null, list("arrOrder", Filters.orders(data.getAsJsonArray("orders"), text(company, "companyID"))));
		case 621:
			return dispatchDetail(userID, text(company, "companyID"), text(body, "dispatchID"));
		case 7020:
			JsonObject signed = new JsonObject();
			JsonElement ver = data.getAsJsonObject("signedAgreements").getAsJsonObject(userID);
			signed.addProperty("currentVer", ver == null || ver.getAsJsonObject().get(text(body, "agreementType")) == null ? "0"
					: text(ver.getAsJsonObject(), text(body, "agreementType")));
			return reply(0, null, signed);
		case 7030:
			return reply(0, null, Filters.newestAgreement(data.getAsJsonObject("agreements").getAsJsonArray(text(body, "agreementType")), text(body, "effctiveTime")));
		case 7050:
			JsonObject signedAgreements = data.getAsJsonObject("signedAgreements");
			if (!signedAgreements.has(userID)) {
				signedAgreements.add(userID, new JsonObject());
			}
			signedAgreements.getAsJsonObject(userID).addProperty("4360020", text(body, "lastestVer"));
			return reply(0, null, null);
		default:
			return reply(-1, "不支持的服务：" + service, null);
		}
	}

	private JsonObject login(String mobile, String password) {
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (!text(user, "mobile").equals(mobile)) {
				continue;
			}
			if (!text(user, "password").equals(password)) {
				return reply(-1, "手机号码或密码错误", null);
			}
			if (user.has("loginCode")) {
				return reply(user.get("loginCode").getAsInt(), text(user, "loginDesc"), null);
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, user);
			JsonObject userInfo = new JsonObject();
			for (String key : new String[] { "userID", "mobile", "authorities" }) {
				userInfo.add(key, user.get(key));
			}
			userInfo.add("companyInfo", company(text(user, "companyID")));
			JsonObject content = new JsonObject();
			content.add("userInfo", userInfo);
			JsonObject reply = reply(0, null, content);
			reply.getAsJsonObject("header").addProperty("token", token);
			reply.getAsJsonObject("header").add("compatibleVersion", data.get("compatibleVersion"));
			return reply;
		}
		return reply(-2, "该手机号码未注册", null);
	}

	private JsonObject dispatchDetail(String userID, String companyID, String dispatchID) {
		for (JsonElement element : Filters.dispatches(data.getAsJsonArray("dispatches"), userID, companyID, new JsonObject())) {
			if (text(element.getAsJsonObject(), "dispatchID").equals(dispatchID)) {
				JsonObject content = new JsonObject();
				content.add("dispatch", element);
				content.add("arrGoods", element.getAsJsonObject().get("arrGoods"));
				return reply(0, null, content);
			}
		}
		return reply(-1, "发车单不存在", null);
	}

	private JsonObject company(String companyID) {
		return data.getAsJsonObject("companies").getAsJsonObject(companyID);
	}

	private static JsonObject list(String name, JsonArray items) {
		JsonObject content = new JsonObject();
		content.add(name, items);
		return content;
	}

	private static JsonObject reply(int code, String desc, JsonElement content) {
		JsonObject header = new JsonObject();
		header.add("token", JsonNull.INSTANCE);
		header.add("compatibleVersion", JsonNull.INSTANCE);
		JsonObject body = new JsonObject();
		body.addProperty("code", code);
		body.addProperty("desc", desc);
		body.add("content", content == null ? JsonNull.INSTANCE : content);
		JsonObject reply = new JsonObject();
		reply.add("header", header);
		reply.add("body", body);
		return reply;
	}

	static String text(JsonObject object, String key) {
		JsonElement value = object == null ? null : object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
