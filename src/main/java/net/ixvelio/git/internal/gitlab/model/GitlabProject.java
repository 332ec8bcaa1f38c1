/*
 * Data holder for a GitLab project's id and name, with Lombok accessors.
 */
package net.ixvelio.git.internal.gitlab.model;

import lombok.Data;

/**
 * @Description Gitlab项目
 */
@Data
public class GitlabProject {

	private Integer id;

	private String name;

}
