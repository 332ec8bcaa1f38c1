/*
 * Backend-neutral user data; Lombok equality compares every field, password included.
 */
package net.ixvelio.git.model;

import lombok.Data;

/**
 * @Description Git用户
 */
@Data
public class GitUser {

	private Integer id;

	private String name;

	private String username;

	private String email;

	private String password;

}
