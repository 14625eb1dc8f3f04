package com.mivabex.utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {

	/**
	 * Gzips the UTF-8 bytes of str and returns them as Base64 text.
	 */
	public static String gzip(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		try {
			gzip.write(str.getBytes(StandardCharsets.UTF_8));
		} finally {
			gzip.close();
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
