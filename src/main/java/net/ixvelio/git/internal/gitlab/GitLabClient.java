/*
 * Builds GitLab v4 API URLs and the token header from system properties read again on every call,
 * so a property change applies to the next request; "/groups/1" and "groups/1" both become
 * ".../api/v4/groups/1".
 */
package net.ixvelio.git.internal.gitlab;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description Gitlab服务地址与认证，取自系统属性gitlab.url、gitlab.token
 */
public class GitLabClient {

	public static String getApiUrl(String path) {
		return System.getProperty("gitlab.url", "http://localhost:8080") + "/api/v4/"
				+ StringUtils.removeStart(path, "/");
	}

	public static Map<String, String> getHeaders() {
		return Map.of("PRIVATE-TOKEN", System.getProperty("gitlab.token", ""));
	}

}
