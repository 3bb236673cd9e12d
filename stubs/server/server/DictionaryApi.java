package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 地区字典：省、某省的市、某市的区（1–3），不分页 */
final class DictionaryApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/dictionary/findAllProvince", req -> Reply.ok(store.provinces));
		server.route("/wmt/dictionary/findCityByProvinceId", req -> Reply.ok(select(store.cities, "provinceId", req.get("provinceId"))));
		server.route("/wmt/dictionary/findDistrictByCityId", req -> Reply.ok(select(store.districts, "cityId", req.get("cityId"))));
	}

	private static List<Map<String, String>> select(List<Map<String, String>> places, String key, String value) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> place : places) {
			if (place.get(key).equals(value)) {
				result.add(place);
			}
		}
		return result;
	}
}
