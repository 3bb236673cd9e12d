package server;

/** 地区字典：省、某省的市、某市的区（1–3），不分页 */
final class DictionaryApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/dictionary/findAllProvince", req -> Reply.ok(store.provinces));
		server.route("/wmt/dictionary/findCityByProvinceId", req -> Reply.ok(GoodsApi.select(store.cities, "provinceId", req.get("provinceId"))));
		server.route("/wmt/dictionary/findDistrictByCityId", req -> Reply.ok(GoodsApi.select(store.districts, "cityId", req.get("cityId"))));
	}
}
