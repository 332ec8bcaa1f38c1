/*
 * Declares the membership operations a Git backend provides: checking and adding a user in a
 * project.
 */
package net.ixvelio.git.internal;

/**
 * @Description Git成员相关接口
 */
public abstract class AbstractGitMember {

	public abstract boolean checkMemberInProject(Integer projectId, Integer userId);

	public abstract boolean addMemberToProject(Integer projectId, Integer userId, String accessLevel);

}
