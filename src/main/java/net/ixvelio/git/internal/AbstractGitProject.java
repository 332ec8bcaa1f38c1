/*
 * Declares the project operations a Git backend provides: creating a project, deleting one by id
 * and reading one by id.
 */
package net.ixvelio.git.internal;

import net.ixvelio.git.model.GitProject;

/**
 * @Description Git项目相关接口
 */
public abstract class AbstractGitProject {

	public abstract GitProject createProject(GitProject project);

	public abstract boolean deleteProject(Integer id);

	public abstract GitProject getProject(Integer id);

}
