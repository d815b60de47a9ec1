/*
 * Builds a signed request that fetches one cloud-layer item by its id, and parses the JSON reply
 * into a CloudItemDetail. buildParams puts key, layerId, output and id into the map, signs them
 * with a timestamp, and adds ts and scode. parseResponse hands the raw reply to parseDetail, which
 * turns only the first element of the data array into a detail object.
 */
package cloud.ralmeno;

import android.content.Context;

import com.amap.api.services.cloud.CloudItemDetail;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据id进行查询
 */
public final class CloudDetailSearch extends BaseCloudSearch {

	public CloudDetailSearch(Context context, CloudSearchQuery cloudSearchQuery) {
		super(context, cloudSearchQuery);
	}

	/**
	 * Returns null for a null or empty reply and for a missing or empty data array. It also
	 * returns null when any parsing step throws, since exceptions are printed and swallowed. When
	 * the array holds several items, only index 0 is parsed.
	 */
	public static CloudItemDetail parseDetail(String result) {
		if (result == null || result.equals("")) {
			return null;
		}
		CloudItemDetail cloudItemDetail = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = extractDataArray(jsonObject);
			if (jsonArray != null && jsonArray.length() > 0) {
				JSONObject jsonObjectItem = jsonArray.getJSONObject(0);
				CloudItemDetail cloudItem = parseItemDetail(jsonObjectItem);
				fillItemDetail(cloudItem, jsonObjectItem);
				cloudItemDetail = cloudItem;
			}

		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cloudItemDetail;
	}

	@Override
	public final Object parseResponse(String resp) {
		return parseDetail(resp);
	}

	@Override
	public final Map<String, String> buildParams() {
		Map<String, String> params = new Hashtable<String, String>(16);
		params.put("key", KeyUtil.getApiKey(this.context));
		params.put("layerId", ((CloudSearchQuery) this.query).layerId);
		params.put("output", "json");
		params.put("id", ((CloudSearchQuery) this.query).id);
		// The scode is computed over the joined params before ts and scode are put in. The
		// signature therefore covers only key, layerId, output and id.
		String ts = SignUtil.getTimestamp();
		String scode = SignUtil.generateScode(this.context, ts, ParamUtil.joinParams(params));
		params.put("ts", ts);
		params.put("scode", scode);
		return params;
	}

	@Override
	public final String getCustomUrl() {
		return null;
	}

	@Override
	public final String getSearchUrl() {
		return Endpoints.getBaseUrl() + "/datasearch/id";
	}

}
