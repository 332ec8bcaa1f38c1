/*
 * Creates, reads and deletes GitLab projects through the REST API, sending requests via
 * HttpClientUtil with GitLabClient's URLs and headers. createProject and getProject both turn the
 * JSON reply into the shared GitProject model through toGitProject, which keeps only the id and
 * name. Failure handling differs per method: createProject returns null on a rejected request,
 * deleteProject returns false, and getProject returns null only for a 404 and throws otherwise.
 */
package net.ixvelio.git.internal.gitlab.impl;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.HashMap;
import java.util.Map;

import net.ixvelio.common.utils.httpclient.HttpClientUtil;
import net.ixvelio.core.base.result.ResponseDataResult;
import net.ixvelio.git.exception.GitException;
import net.ixvelio.git.internal.AbstractGitProject;
import net.ixvelio.git.internal.gitlab.GitLabClient;
import net.ixvelio.git.internal.gitlab.model.GitlabProject;
import net.ixvelio.git.model.GitGroup;
import net.ixvelio.git.model.GitProject;
import net.ixvelio.git.utils.JsonUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description Gitlab项目相关接口实现
 *
 * 
 */
public class GitlabProjectImpl extends AbstractGitProject {

	@Override
	public GitProject createProject(GitProject project) {
		GitProject rtnProject = null;
		// 1.检查项目名称
		if (StringUtils.isEmpty(project.getProjectName())) {
			throw new GitException("project.name.error", "projectName is not null");
		}
		// 2、创建项目
		String apiUrl = GitLabClient.getApiUrl("projects");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", project.getProjectName());
		// The project name doubles as the URL path.
		params.put("path", project.getProjectName());
		params.put("description", project.getDescription());
		params.put("visibility", project.getVisibility());
		params.put("default_branch", "master");
		// Asking for a README gives the new repository a first commit on the master default
		// branch.
		params.put("initialize_with_readme", true);
		// The group is looked up before the create request, so an unknown namespace id fails with
		// a GitException; the lookup runs outside the try, so its own errors propagate unchanged.
		if (project.getNamespaceId() != null) {
			GitlabGroupImpl gitLabGroup = new GitlabGroupImpl();
			GitGroup group = gitLabGroup.getGroupById(project.getNamespaceId());
			if (group == null) {
				throw new GitException("group.error", "group is null by groupName");
			}
			params.put("namespace_id", String.valueOf(group.getId()));
		}

		try {
			ResponseDataResult<String> result = HttpClientUtil.doPost(apiUrl, JsonUtil.object2json(params),
					GitLabClient.getHeaders());
			// On success the created project's JSON is reduced to id and name; a rejected request
			// is only printed, and the method returns null.
			if (result.isSuccess()) {
				System.out.println("SUCCESS:" + result.getResult());
				rtnProject = toGitProject(result.getResult());
			} else {
				System.out.println("FAIL:" + result.getErrorMessage());
			}
		} catch (JsonProcessingException e) {
			throw new GitException("create.createProject.error", e.getMessage());
		}
		return rtnProject;
	}

	@Override
	public boolean deleteProject(Integer id) {
		if (id != null) {

			String apiUrl = GitLabClient.getApiUrl("projects/" + id);
			try {
				ResponseDataResult<String> result = HttpClientUtil.doDelete(apiUrl, null,
						GitLabClient.getHeaders());

				if (result.isSuccess()) {
					return true;
				} else {
					// This exception is caught just below, so a rejected delete returns false
					// instead of throwing; only a null id throws.
					throw new GitException("delete.project.error",
							result.getErrorCode() + ":" + result.getErrorMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		} else {
			throw new GitException("git.projectId.error", "git projectId is null");
		}

	}

	/**
	 * Reads the project by id, or null when the server answers 404; other failures throw.
	 */
	@Override
	public GitProject getProject(Integer id) {
		ResponseDataResult<String> result = HttpClientUtil.doGet(GitLabClient.getApiUrl("projects/" + id), null,
				GitLabClient.getHeaders());
		if (!result.isSuccess() && !"404".equals(result.getErrorCode())) {
			throw new GitException("get.getProject.error", result.getErrorCode() + ":" + result.getErrorMessage());
		}
		// A JSON parse error is reported under the same code as a failed request.
		try {
			return result.isSuccess() ? toGitProject(result.getResult()) : null;
		} catch (JsonProcessingException e) {
			throw new GitException("get.getProject.error", e.getMessage());
		}
	}

	/**
	 * Returns null when the JSON maps to no object; only the id and name are copied, and all other
	 * GitLab fields are dropped.
	 */
	private GitProject toGitProject(String json) throws JsonProcessingException {
		GitProject rtnProject = null;
		GitlabProject gitLabProject = JsonUtil.json2object(json, GitlabProject.class);
		if (gitLabProject != null) {
			rtnProject = new GitProject();
			rtnProject.setProjectId(gitLabProject.getId());
			rtnProject.setProjectName(gitLabProject.getName());
		}
		return rtnProject;
	}

}
