/*
 * Loads key/value settings from the classpath resource /alipay.properties into one static
 * Properties object and answers lookups from it. Init has to run before getValue, since every key
 * returns null until then.
 */
package com.mivabex.payment.alipay;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件
 */
public class AlipayPropertyConfig {
	
	public static void main(String[] args) {
		AlipayPropertyConfig.Init();
		System.out.println(AlipayPropertyConfig.getValue("service"));
	}
	
	// 配置文件对象
	private static Properties prop = new Properties();
	
	/**
	 * 读取配置文件
	 */
	public static void Init() {
		// 从配置文件读取
		try (InputStream in = AlipayPropertyConfig.class.getResourceAsStream("/alipay.properties")) {
			// Loading again into the same Properties keeps the earlier keys and overwrites keys
			// with the same name.
			prop.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据键获取值
	 * @param configName 键
	 * @return 值字符串
	 */
	public static String getValue(String configName) {
		return prop.getProperty(configName);
	}
}
