/*
 * Reads one group from the GitLab v4 API by id and maps the JSON reply to GitGroup.
 */
package net.ixvelio.git.internal.gitlab.impl;

import com.fasterxml.jackson.core.JsonProcessingException;

import net.ixvelio.common.utils.httpclient.HttpClientUtil;
import net.ixvelio.core.base.result.ResponseDataResult;
import net.ixvelio.git.exception.GitException;
import net.ixvelio.git.internal.gitlab.GitLabClient;
import net.ixvelio.git.model.GitGroup;
import net.ixvelio.git.utils.JsonUtil;

/**
 * @Description Gitlab群组相关接口实现
 */
public class GitlabGroupImpl {

	/**
	 * Reads the group by id, or null when the server answers with a failure.
	 */
	public GitGroup getGroupById(Integer id) {
		ResponseDataResult<String> result = HttpClientUtil.doGet(GitLabClient.getApiUrl("groups/" + id), null,
				GitLabClient.getHeaders());
		try {
			// Because JsonUtil ignores unknown fields, only id is taken from the group JSON.
			return result.isSuccess() ? JsonUtil.json2object(result.getResult(), GitGroup.class) : null;
		} catch (JsonProcessingException e) {
			// A 2xx body that cannot be parsed is reported as a GitException with code
			// group.getGroupById.error rather than returned as null.
			throw new GitException("group.getGroupById.error", e.getMessage());
		}
	}

}
