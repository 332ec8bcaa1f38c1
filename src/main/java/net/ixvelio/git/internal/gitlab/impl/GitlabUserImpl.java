package net.ixvelio.git.internal.gitlab.impl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.ixvelio.common.utils.httpclient.HttpClientUtil;
import net.ixvelio.core.base.result.ResponseDataResult;
import net.ixvelio.git.exception.GitException;
import net.ixvelio.git.internal.AbstractGitUser;
import net.ixvelio.git.internal.gitlab.GitLabClient;
import net.ixvelio.git.model.GitUser;
import net.ixvelio.git.utils.JsonUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description Gitlab用户相关接口实现
 *
 *
 */
public class GitlabUserImpl extends AbstractGitUser{

    /**
     * Validates name, username and email before sending; the password is sent as given, even when
     * null.
     */
    @Override
    public GitUser createUser(GitUser user) {
        if (user == null) {
            throw new GitException("git.gitUser.error", "git gitUser is null");
        }
        if (StringUtils.isEmpty(user.getName())) {
            throw new GitException("git.name.error", "git name is null");
        }
        if (StringUtils.isEmpty(user.getUsername())) {
            throw new GitException("git.userName.error", "git userName is null");
        }
        if (StringUtils.isEmpty(user.getEmail())) {
            throw new GitException("git.email.error", "git email is null");
        }
        String apiUrl = GitLabClient.getApiUrl("/users");
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("name", user.getName());
            params.put("username", user.getUsername());
            params.put("email", user.getEmail());
            params.put("password", user.getPassword());
            ResponseDataResult<String> result =
                    HttpClientUtil.doFormPost(apiUrl, params, GitLabClient.getHeaders());
            System.out.println(result.getResult());
            // Success returns the created user; the error thrown on failure is caught below,
            // which returns null.
            if (result.isSuccess()) {
                return JsonUtil.json2object(result.getResult(), GitUser.class);
            } else {
                throw new GitException("create.branch.error",
                        result.getErrorCode() + ':' + result.getErrorMessage());
            }
        } catch (Exception e) {
           e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a user by exact username: the first match, or null when there is none; errors are
     * printed and thrown as a GitException.
     */
    @Override
    public GitUser getUserByName(String userName) {
        // Empty input throws before the request; later failures are rethrown by the catch.
        if (StringUtils.isEmpty(userName)) {
            throw new GitException("git.userName.error", "git userName is null");
        }
        try {
            // encode the user name so it cannot alter the query string
            String apiUrl = GitLabClient.getApiUrl("/users?username="+URLEncoder.encode(userName, "UTF-8"));
            // The encoding call's checked exception is covered by the same catch, so it is also
            // rethrown.
            ResponseDataResult<String> result =
                    HttpClientUtil.doGet(apiUrl, null, GitLabClient.getHeaders());
            System.out.println(result.getResult());
            if (result.isSuccess()) {
                GitUser[] users = JsonUtil.json2object(result.getResult(), GitUser[].class);
                return users.length == 0 ? null : users[0];
            } else {
                throw new GitException("create.branch.error",
                        result.getErrorCode() + ':' + result.getErrorMessage());
            }
        } catch (Exception e) {
           e.printStackTrace();
            throw new GitException("getUserByName.error", e.getMessage());
        }
    }

}
