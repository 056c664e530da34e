/*
 * Base of the request services: each call goes to one entry URL, the server root plus
 * "/BussinessForm", and RestHttpService sends it as a synchronous GET or POST.
 */
package com.dornetec.nx5syz.service;

import com.dornetec.nx5syz.appbase.httpservice.RestHttpService;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 所有业务请求的基类，请求都发往 <服务器地址>/BussinessForm
 */
public class BaseService {
	private static final String DEFAULT_SERVER = "http://www.api-host.example/wsyz_server";
	private static final String BASE_ENTRY = "BussinessForm";

	/**
	 * 服务器地址，取系统属性 nx5syz.server，没有设置时用 defaultUrl
	 */
	public static String getServerUrl(String defaultUrl) {
		return System.getProperty("nx5syz.server", defaultUrl);
	}

	/**
	 * The URL is rebuilt on every request, so changing the system property redirects later calls
	 * at once.
	 */
	private static String getEntryUrl() {
		return getServerUrl(DEFAULT_SERVER) + "/" + BASE_ENTRY;
	}

	/**
	 * 同步GET请求，返回null表示没有取到信息
	 */
	public static <T> T getBaseData(Map<String, String> params, Class<T> clz) {
		return RestHttpService.getObject(getEntryUrl(), clz, params);
	}

	/**
	 * 同步POST请求，有文件时以multipart方式提交
	 */
	public static <T> T getBaseDataByPost(RequestParams params, Class<T> clz) {
		return RestHttpService.getObjectByPost(getEntryUrl(), clz, params);
	}
}
