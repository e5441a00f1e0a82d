/*
 * GET request for district data. Besides building the DistrictsTextInfo, its parsing turns the
 * text field, a JSON object of objects, into lists of places. It saves those lists to the disk
 * cache while the response is parsed, before the listener is called.
 */
package com.pelnetor.car.http.listener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelnetor.car.http.request.GetRequest;
import com.pelnetor.car.manager.CacheManager;
import com.pelnetor.car.model.DistrictsTextInfo;
import com.pelnetor.car.model.violation.PlaceItemInfo;
import com.pelnetor.car.utils.Pinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictsInfoRequest extends GetRequest<DistrictsTextInfo> {

	public DistrictsInfoRequest(String url, Map<String, String> params, ApiRequestListener<DistrictsTextInfo> requestListener, Class<DistrictsTextInfo> clazz) {
		super(url, params, requestListener, clazz);
	}

	@Override
	protected DistrictsTextInfo parseObject(String json, Class<DistrictsTextInfo> clazz) {
		DistrictsTextInfo textInfo = super.parseObject(json, DistrictsTextInfo.class);
		String text = textInfo.getText();
		
		if (!TextUtils.isEmpty(json)) {
			// For example, text {"p":{"11":"A"}} gives key p with one place of id 11, name A and
			// the pinyin of A.
			Map<String, Map<String, String>> allMap = JSON.parseObject(text, new TypeReference<Map<String, Map<String, String>>>(){});
			if (allMap != null) {
				Map<String, List<PlaceItemInfo>> all = new HashMap<String, List<PlaceItemInfo>>();
				for (Map.Entry<String, Map<String, String>> e : allMap.entrySet()) {
					all.put(e.getKey(), parseMapToList(e.getValue()));
				}
				// The lists are stored as a HashMap of lists under a fixed key, so readers must
				// use the same key and type.
				CacheManager.diskSave("district_cache_json", all);
			}
		}
		
		return textInfo;
	}
	
	private List<PlaceItemInfo> parseMapToList(Map<String, String> map) {
		List<PlaceItemInfo> places = new ArrayList<PlaceItemInfo>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			PlaceItemInfo pro = new PlaceItemInfo();
			pro.setId(e.getKey());
			pro.setName(e.getValue());
			pro.setPinyin(Pinyin.converterToSpell(e.getValue()));
			places.add(pro);
		}
		return places;
	}
}
