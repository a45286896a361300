/*
 * Builds a request target: encapsulateRequestPackage adds the parameter map to the URL as a query
 * string and creates RequestParams carrying a Bearer Authorization header with the stored access
 * token. getInstance sets the context before that call, because the token is read through the
 * context.
 */
package com.velnorel.lemon.pojo;

import android.content.Context;

import com.velnorel.lemon.bean.TokenInfoBean;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestPackage {
	String url;
	RequestParams headParams;
	RequestPackage instance;
	Context context;

	public void encapsulateRequestPackage(String url, Map<String, String> params) {
		// With a null url or params, the URL is stored unchanged and no query is added; an empty
		// map still leaves a trailing "?".
		if (url != null && params != null) {
			String baseUrl=url;
			if (!baseUrl.endsWith("?")) {
				baseUrl = baseUrl + "?";
			}
			List<String> paramsKey = new ArrayList<String>(params.keySet());
			List<String> paramsValue = new ArrayList<String>(params.values());

			int paramsCount = params.size();
			for (int i = 0; i < paramsCount; i++) {
				if (i < paramsCount - 1) {
					baseUrl = baseUrl + paramsKey.get(i) + "="
							+ paramsValue.get(i) + "&";
				} else {
					baseUrl = baseUrl + paramsKey.get(i) + "="
							+ paramsValue.get(i);
				}
			}
			url = baseUrl;
		

		}
		this.url = url;
		this.headParams = new RequestParams();
		this.headParams.addHeader("Authorization", "Bearer " + TokenInfoBean.getInstance(context).getAccess_token());
	}

	public RequestParams getHeadParams() {
		return headParams;
	}

	public RequestPackage getInstance(Context context, String url, Map<String, String> params) {
		
		// No new object is made: this object's own fields are set and it is returned.
		instance=this;
		instance.context=context;
		instance.encapsulateRequestPackage(url, params);
		return instance;
	}
	
	public String getUrl() {
		return url;
	}

	public void setHeadParams(RequestParams headParams) {
		this.headParams = headParams;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
