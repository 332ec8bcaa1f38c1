/*
 * Converts between objects and JSON through one shared Jackson ObjectMapper, passing
 * JsonProcessingException on to callers.
 */
package net.ixvelio.git.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * @Description JSON转换工具类
 */
public class JsonUtil {

	/**
	 * Unknown properties are skipped instead of failing, so a full server reply can be read into a
	 * class with fewer fields.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String object2json(Object object) throws JsonProcessingException {
		return MAPPER.writeValueAsString(object);
	}

	public static <T> T json2object(String json, Class<T> clazz) throws JsonProcessingException {
		return MAPPER.readValue(json, clazz);
	}

}
