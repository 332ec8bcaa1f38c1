/*
 * Checks and adds project membership on a GitLab server through its REST API, building each
 * endpoint with GitLabClient.getApiUrl and sending GitLabClient.getHeaders() with every request
 * via HttpClientUtil. Both methods reject null ids before any request and report every failure as
 * a GitException, so a caller gets a boolean only for the outcomes the code recognises.
 */
package net.ixvelio.git.internal.gitlab.impl;

import java.util.HashMap;
import java.util.Map;

import net.ixvelio.common.utils.httpclient.HttpClientUtil;
import net.ixvelio.core.base.result.ResponseDataResult;
import net.ixvelio.git.exception.GitException;
import net.ixvelio.git.internal.AbstractGitMember;
import net.ixvelio.git.internal.gitlab.GitLabClient;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description Gitlab成员相关接口实现
 *
 *
 */
public class GitlabMemberImpl extends AbstractGitMember {

    /**
     * Reads the single member record: a success with a body means the user is a member, and an
     * error code of 404 means they are not.
     */
    @Override
    public boolean checkMemberInProject(Integer projectId, Integer userId) {
        if (projectId == null) {
            throw new GitException("git.projectId.error", "git projectId is null");

        }
        if (userId == null) {
            throw new GitException("git.userId.error", "git userId is null");
        }
        String apiUrl = GitLabClient.getApiUrl("/projects/" + projectId + "/members/" + userId);
        try {
            ResponseDataResult<String> result =
                    HttpClientUtil.doGet(apiUrl, null, GitLabClient.getHeaders());
            if (result.isSuccess() && result.getResult() != null) {
                return true;
            } else if ("404".equals(result.getErrorCode())) {
                return false;
            } else {
                // Any other error is thrown here but caught by the catch below, so the caller sees
                // it as checkMemberInProject.error with this code:message text as its message.
                throw new GitException("create.branch.error",
                        result.getErrorCode() + ':' + result.getErrorMessage());
            }
        } catch (Exception e) {
            throw new GitException("checkMemberInProject.error", e.getMessage());
        }
    }

    /**
     * Posts user_id and access_level as form fields, passing the access level on as the given
     * string once it is non-empty; returns true only on a success with a body.
     */
    @Override
    public boolean addMemberToProject(Integer projectId, Integer userId, String accessLevel) {
        if (projectId == null) {
            throw new GitException("git.projectId.error", "git projectId is null");

        }
        if (userId == null) {
            throw new GitException("git.userId.error", "git userId is null");
        }
        if (StringUtils.isEmpty(accessLevel)) {
            throw new GitException("git.accessLevel.error", "git accessLevel is null");
        }
        String apiUrl = GitLabClient.getApiUrl("/projects/" + projectId + "/members");
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("access_level", accessLevel);
            ResponseDataResult<String> result =
                    HttpClientUtil.doFormPost(apiUrl, params, GitLabClient.getHeaders());
            if (result.isSuccess() && result.getResult() != null) {
                return true;
            } else {
                throw new GitException("addMemberToProject.error",
                        result.getErrorCode() + ':' + result.getErrorMessage());
            }
        } catch (Exception e) {
            // Both the failure thrown above and transport errors end up here, so callers see every
            // failure as create.addMemberToProject.error.
            throw new GitException("create.addMemberToProject.error", e.getMessage());
        }
    }

}
