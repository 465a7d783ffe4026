/*
 * Fetches interactive user data by POSTing a request to a remote endpoint and parsing the JSON
 * reply. The constructor fixes the endpoint URL and one shared header set. getUserData wraps each
 * request with those headers and passes it to doPost. doPost turns transport errors, other
 * exceptions and non-200 statuses into a logged null, so callers must read null as no data.
 */
package com.zennerix.game.scene.common.core.api.interactive;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zennerix.warcar.utils.JsonHelper;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * 获取 interactive 项目的用户数据
 *
 */
public class EmptyInteractiveUserDataServiceImpl implements InteractiveUserDataService {
	private static final Logger log = LoggerFactory.getLogger(EmptyInteractiveUserDataServiceImpl.class);
	private final RestTemplate restTemplate;
	private final String getUserDataUrl;

	/**
	 * Built once and reused by every request; the constructor sets only the content type, to
	 * form-urlencoded.
	 */
	private final HttpHeaders headers = new HttpHeaders();

	public EmptyInteractiveUserDataServiceImpl(RestTemplate restTemplate,String apiUrl) {
		this.restTemplate = restTemplate;
		if(StringUtils.isBlank(apiUrl)){
			throw new RuntimeException("apiUrl is empty");
		}
		this.getUserDataUrl = StringUtils.join(apiUrl, "/openapi/udata");

		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
	}

	@Override
	public InteractiveUserData getUserData(InteractiveUserDataRequest request) {
		HttpEntity<InteractiveUserDataRequest> httpEntity = new HttpEntity<>(request, headers);
		return doPost(restTemplate,
				this.getUserDataUrl, httpEntity, new TypeReference<InteractiveUserData>() {
				});
	}

	private <T> T doPost(RestTemplate restTemplate, String url, HttpEntity httpEntity,
						 TypeReference<T> typeReference) {
		ResponseEntity<String> entity;
		try {
			// The body is read as a raw String so that fastjson can parse it with the caller's
			// TypeReference, which keeps generic type information.
			entity = restTemplate.postForEntity(url,
					httpEntity, String.class);
		} catch (ResourceAccessException e) {
			log.error("doPost error: url={},paramJson={},e={}", url, JsonHelper.convert(httpEntity.getBody()), ExceptionUtils.getFullStackTrace(e));
			return null;
		} catch (Exception e) {
			log.error("doPost error: url={},paramJson={},e={}", url, JsonHelper.convert(httpEntity.getBody()), ExceptionUtils.getFullStackTrace(e));
			return null;
		}
		HttpStatus httpStatus = entity.getStatusCode();
		if (HttpStatus.OK == httpStatus) {
			return JSON.parseObject(entity.getBody(), typeReference);
		}
		// Reached for any status other than 200, including other 2xx codes, that the RestTemplate
		// returns without throwing.
		log.error("doPost fail: url={},httpStatus={},paramJson={},body={}", url, httpStatus.value(), JsonHelper.convert(httpEntity.getBody()), entity.getBody());
		return null;
	}
}
