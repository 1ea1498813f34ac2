/*
 * Status codes for responses. The values 195 to 199 are set locally for failures detected on the
 * client, and 200 means success.
 */
package com.obtevo.network;

/** 错误码及其对应的描述
 * 
 *
 */
public class ResponseCode {
	public static final int OK = 200;
	public static final int ERROR_JSON_EXCEPTION = 195;
	public static final int ERROR_SERVER_ERROR = 196;
	public static final int ERROR_SERVER_EXCEPTION = 197;
	public static final int ERROR_TIME_OUT = 198;
	public static final int ERROR_NETWORK_ERROR = 199;
}
