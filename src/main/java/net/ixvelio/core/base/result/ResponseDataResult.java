/*
 * Outcome of an HTTP call: on success the body, otherwise an error code and message.
 */
package net.ixvelio.core.base.result;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @Description 接口调用结果
 */
@Data
@AllArgsConstructor
public class ResponseDataResult<T> {

	private boolean success;

	private T result;

	private String errorCode;

	private String errorMessage;

}
