/*
 * Holds only a group id; JsonUtil drops any other JSON fields when parsing.
 */
package net.ixvelio.git.model;

import lombok.Data;

/**
 * @Description Git群组
 */
@Data
public class GitGroup {

	private Integer id;

}
