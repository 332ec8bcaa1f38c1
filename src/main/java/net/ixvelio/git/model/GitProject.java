/*
 * Backend-neutral project data; Lombok equality compares all five fields, which the tests rely on.
 */
package net.ixvelio.git.model;

import lombok.Data;

/**
 * @Description Git项目
 */
@Data
public class GitProject {

	private Integer projectId;

	private String projectName;

	private String description;

	private String visibility;

	private Integer namespaceId;

}
