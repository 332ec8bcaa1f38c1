/*
 * Unchecked exception that carries a machine-readable error code beside its message, which tests
 * compare.
 */
package net.ixvelio.git.exception;

import lombok.Getter;

/**
 * @Description Git操作异常
 */
@Getter
public class GitException extends RuntimeException {

	private final String errorCode;

	public GitException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

}
