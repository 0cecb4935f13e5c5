package com.mellerel.bcore.platform.internal;

/**
 * 平台常量
 */
public class PlatformConst {

	/**
	 * RSA 公钥（X.509，Base64），PlatformHttp.generateToken 用它加密登录 session；私钥只在服务端。
	 */
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7gmq1ARGm5vNh+PizL2Gnl8o0n+6+YtGF5BI+a7BOKVzTor3Ccamq5uk5nkyoy3EghBsubGPmJWe5xOO1BseL0lAZUha8lpRO2GW+YASMv47yFiIO9r1SQZyivsjJ1O+1PtkIbx0tGpcjK/sIwTlMTE5yxtIjhE4Ll3+7u6AUqI+Th5OwDQmuNMmfXxQKQFHClUoy7qqu3TSukOX7uZ735QVXKUyjZ1mRc4ZiEms7sXY+FNlnxLyzf8NHvidZNIuI7m/rJZdM1sF4ussl11sph+ePzj5XeIf5MrDOLcuCDf65wlB8lUoT9aqv1X1cX9gJCJP967ARKyYH7uUB+u/9QIDAQAB";
}
