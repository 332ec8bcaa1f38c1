/*
 * Declares the user operations a Git backend provides: creating users and looking them up by
 * username.
 */
package net.ixvelio.git.internal;

import net.ixvelio.git.model.GitUser;

/**
 * @Description Git用户相关接口
 */
public abstract class AbstractGitUser {

	public abstract GitUser createUser(GitUser user);

	public abstract GitUser getUserByName(String userName);

}
