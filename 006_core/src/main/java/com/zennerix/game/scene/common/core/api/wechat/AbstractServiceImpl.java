/*
 * Base class for the WeChat API clients. It keeps a RestTemplate and a base URL, builds endpoint
 * URLs by appending a path, and wraps GET and POST calls. Both helpers return the response body
 * only for HTTP 200. For exceptions or any other status they log and return null, which subclasses
 * pass straight to their callers.
 */
package com.zennerix.game.scene.common.core.api.wechat;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class AbstractServiceImpl {
	private static final Logger log = LoggerFactory.getLogger(AbstractServiceImpl.class);
	protected final RestTemplate restTemplate;
	protected final String apiUrl;

	public AbstractServiceImpl(RestTemplate restTemplate, String apiUrl) {
		this.restTemplate = restTemplate;
		if(StringUtils.isBlank(apiUrl)){
			// A blank apiUrl falls back to this fixed default host instead of failing.
			this.apiUrl = "http://wechat-api.example";
		}else{
			this.apiUrl = apiUrl;
		}
	}

	/**
	 * No separator is inserted, so paths must start with a slash, e.g. /basic/getToken.
	 */
	protected String getFullUrl(String url){
		return StringUtils.join(this.apiUrl, url);
	}

	protected <T> T doGet(StringBuilder url, Class<T> clazz) {
		// query parameters may carry secrets and tokens, keep them out of the logs
		String logUrl = url.indexOf("?") > -1 ? url.substring(0, url.indexOf("?")) : url.toString();
		ResponseEntity<T> entity;
		try {
			entity = restTemplate.getForEntity(url.toString(), clazz);
		}catch (ResourceAccessException e) {
			log.error("doGet error: url={},e={}", logUrl, ExceptionUtils.getFullStackTrace(e));
			return null;
		} catch (Exception e) {
			log.error("doGet error: url={},e={}", logUrl, ExceptionUtils.getFullStackTrace(e));
			return null;
		}
		HttpStatus httpStatus = entity.getStatusCode();
		if (HttpStatus.OK == httpStatus) {
			return entity.getBody();
		}
		// A non-200 status that arrives without an exception is logged at warn level, not error.
		log.warn("doGet warn: httpStatus={}, url={},body={}", httpStatus.value(), logUrl,  entity.getBody());
		return null;
	}

	protected <T> T doPost(StringBuilder url, Object request, Class<T> clazz) {
		ResponseEntity<T> entity;
		try {
			entity = restTemplate.postForEntity(url.toString(), request, clazz);
		}catch (ResourceAccessException e) {
			// Unlike doGet, this logs the URL and the request object in full.
			log.error("doPost error: url={},request={},e={}", url, request, ExceptionUtils.getFullStackTrace(e));
			return null;
		} catch (Exception e) {
			log.error("doPost error: url={},request={},e={}", url, request, ExceptionUtils.getFullStackTrace(e));
			return null;
		}
		HttpStatus httpStatus = entity.getStatusCode();
		if (HttpStatus.OK == httpStatus) {
			return entity.getBody();
		}
		log.warn("doPost warn: httpStatus={},url={},request={},body={}", httpStatus.value(), url, request, entity.getBody());
		return null;
	}
}
