/*
 * Part of the stand-in for the app's server: which dispatches, orders and agreement versions a
 * request sees.
 */
package com.pelvomex.xiaoniuandroid.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.pelvomex.xiaoniuandroid.server.NiuServer.text;

class Filters {

	/** The dispatches the user or the user's company takes part in, filtered by each key the request sets. */
	static JsonArray dispatches(JsonArray all, String userID, String companyID, JsonObject filter) {
		JsonArray result = new JsonArray();
		for (JsonElement element : all) {
			JsonObject d = element.getAsJsonObject();
			boolean visible = companyID.equals(text(d.getAsJsonObject("carrierInfo").getAsJsonObject("companyInfo"), "companyID"));
			for (String party : new String[] { "consignorInfo", "consigneeInfo", "chiefDriverAbstractInfo" }) {
				visible |= userID.equals(text(d.getAsJsonObject(party), "userID"));
			}
			if (visible && matches(d, filter)) {
				result.add(d);
			}
		}
		return result;
	}

	private static boolean matches(JsonObject d, JsonObject filter) {
		String date = text(d, "createTime").substring(0, 10);
		return equal(filter, "dispatchStatus", text(d, "dispatchStatus"))
				&& inArea(filter, "deliveryCityCode", d.getAsJsonObject("consignorInfo"))
				&& inArea(filter, "destinationCityCode", d.getAsJsonObject("consigneeInfo"))
				&& equal(filter, "orderAuditorStatus", text(d, "auditorStatus"))
				&& (!filter.has("afterTime") || date.compareTo(text(filter, "afterTime")) >= 0)
				&& (!filter.has("beforeTime") || date.compareTo(text(filter, "beforeTime")) <= 0)
				&& (!filter.has("documentCode") || text(d, "dispatchCode").contains(text(filter, "documentCode"))
						|| text(d, "outerCode").contains(text(filter, "documentCode")))
				&& (!filter.has("vehicleRelate") || text(d, "vehicleNo").contains(text(filter, "vehicleRelate")))
				&& equal(filter, "execResult", text(d, "execResult"))
				&& equal(filter, "isSettled", text(d, "isSettled"))
				&& (!filter.has("orderID") || d.getAsJsonArray("orderIDs").contains(filter.get("orderID")));
	}

	private static boolean equal(JsonObject filter, String key, String value) {
		return !filter.has(key) || text(filter, key).equals(value);
	}

	/** A province or city code covers the districts below it: 320000 and 320100 both cover 320102. */
	static boolean inArea(JsonObject filter, String key, JsonObject party) {
		String code = text(filter, key).replaceAll("(00)+$", "");
		return !filter.has(key) || text(party.getAsJsonObject("addressInfo"), "areaCode").startsWith(code);
	}

	/** The cargo orders of the user's company. */
	static JsonArray orders(JsonArray all, String companyID) {
		JsonArray result = new JsonArray();
		for (JsonElement element : all) {
			if (companyID.equals(text(element.getAsJsonObject(), "companyID"))) {
				result.add(element);
			}
		}
		return result;
	}

	/** The newest agreement version in force at the given time. */
	static JsonObject newestAgreement(JsonArray versions, String time) {
		JsonObject newest = new JsonObject();
		for (JsonElement element : versions) {
			JsonObject version = element.getAsJsonObject();
			if (text(version, "effectiveTime").compareTo(time) <= 0
					&& (!newest.has("ver") || version.get("ver").getAsInt() > newest.get("ver").getAsInt())) {
				newest = version;
			}
		}
		return newest;
	}
}
