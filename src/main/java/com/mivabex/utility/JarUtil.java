/*
 * Reads the main_version entry from the classpath resource version.properties, and prints it when
 * run directly.
 */
package com.mivabex.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JarUtil {

	public String getVersion() {
		Properties p = new Properties();
		try (InputStream in = JarUtil.class.getResourceAsStream("/version.properties")) {
			p.load(in);
		} catch (IOException e) {			
			// A read failure is only printed, so the lookup below runs on whatever properties were
			// loaded.
			e.printStackTrace();
		}
		// A missing main_version key makes toString throw NullPointerException.
		return p.get("main_version").toString();
	}
	
	public static void main(String[] args) {
		System.out.println(new JarUtil().getVersion());
	}
}
