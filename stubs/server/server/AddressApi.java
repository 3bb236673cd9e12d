package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 常用地址（48–51）：每个用户自己的地址列表，新建、修改、删除；区 id "0" 为没有区 */
final class AddressApi {

	static void register(Server server) {
		Store store = server.store;

		server.route("/wmt/addressbook/findAddressBookVoList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> address : store.addresses) {
				if (address.get("consumerId").equals(req.get("consumerId"))) {
					found.add(address);
				}
			}
			return Reply.ok(req.page(found));
		});

		server.route("/wmt/addressbook/createAddressBook", req -> {
			if (req.user() == null) {
				return Reply.fail("用户不存在");
			}
			Map<String, Object> address = Store.rec("tId", store.newId(), "consumerId", req.get("consumerId"), "addressType", "0");
			fill(store, address, req);
			store.addresses.add(address);
			return Reply.ok(null, "保存成功");
		});

		server.route("/wmt/addressbook/updateAddressBook", req -> {
			Map<String, Object> address = mine(store, req);
			if (address == null) {
				return Reply.fail("地址不存在");
			}
			fill(store, address, req);
			return Reply.ok(null, "修改成功");
		});

		server.route("/wmt/addressbook/delAddressBookById", req -> {
			Map<String, Object> address = mine(store, req);
			if (address == null) {
				return Reply.fail("地址不存在");
			}
			store.addresses.remove(address);
			return Reply.ok(null, "删除成功");
		});
	}

	/** 表单的 fromDistinctId 记为 fromDistrictId，并配上省市区名称 */
	private static void fill(Store store, Map<String, Object> address, Req req) {
		address.put("fromProvinceId", req.get("fromProvinceId"));
		address.put("fromCityId", req.get("fromCityId"));
		address.put("fromDistrictId", req.get("fromDistinctId"));
		address.put("fromAddress", req.get("fromAddress"));
		address.put("fromProvinceIdname", GoodsApi.placeName(store, req.get("fromProvinceId")));
		address.put("fromCityIdname", GoodsApi.placeName(store, req.get("fromCityId")));
		address.put("fromDistrictIdname", GoodsApi.placeName(store, req.get("fromDistinctId")));
	}

	/** 请求者自己的地址（id），不是则为 null */
	private static Map<String, Object> mine(Store store, Req req) {
		Map<String, Object> address = GoodsApi.find(store.addresses, "tId", req.get("id"));
		return address != null && address.get("consumerId").equals(req.get("consumerId")) ? address : null;
	}
}
