/*
 * Runs an HTTP server with a single context that maps the request path to a transaction class by
 * name. It parses the request body as XML, hands the root element and the client IP to that class,
 * and writes the reply back as UTF-8 XML. process holds the dispatch on its own, apart from HTTP.
 * That is why TestSupport.call can run transactions without a socket.
 */
package com.mivabex.transaction;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentHelper;

/**
 * The start: serves POST /&lt;transaction code&gt; over HTTP, the body being that transaction's
 * &lt;body&gt;...&lt;/body&gt; in UTF-8, and answers the transaction's XML.
 */
public class TransactionServer {

	private static final Log logger = LogFactory.getLog(TransactionServer.class);

	/**
	 * Runs transaction code on the XML text for the client at ip. An unknown code, unreadable XML
	 * or a null reply gives AbstractInterfaceClass.ERROR_RETURN.
	 */
	public static String process(String code, String xml, String ip) {
		try {
			// The code is appended to TRANSACTION_PATH and "Transaction_", so code 000020 loads
			// Transaction_000020. An unknown class, a class that is not an AbstractInterfaceClass
			// or a failing constructor throws, and the catch turns that into ERROR_RETURN.
			AbstractInterfaceClass aic = (AbstractInterfaceClass) Class.forName(AbstractInterfaceClass.TRANSACTION_PATH + "Transaction_" + code).newInstance();
			// Only the root element is passed. For <body><mobile>..</mobile></body>, a transaction
			// therefore selects "mobile" relative to body.
			String reply = aic.execute(DocumentHelper.parseText(xml).getRootElement(), ip);
			if (reply != null) {
				return reply;
			}
		} catch (Exception e) {
			// Failures are logged at info level with only the exception's text, not its stack
			// trace.
			logger.info("transaction " + code + " failed: " + e);
		}
		return AbstractInterfaceClass.ERROR_RETURN;
	}

	public static void main(String[] args) throws IOException {
		// The port is taken from the first argument, or 8080 if there is none. A non-numeric
		// argument throws NumberFormatException before any server is created.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		// The "/" context receives every path and every HTTP method; the method is never checked.
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = exchange.getRequestBody();
				byte[] buffer = new byte[4096];
				// Copies the whole request body into memory in 4096-byte chunks until end of
				// stream, before any parsing starts.
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				// Drops the leading slash, so /000020 gives "000020". A request to "/" gives an
				// empty code, which is looked up as "Transaction_" with nothing appended.
				String code = exchange.getRequestURI().getPath().substring(1);
				String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
				byte[] reply = process(code, new String(body.toByteArray(), StandardCharsets.UTF_8), ip).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
				// The status is 200 even when the reply is ERROR_RETURN, so errors show only
				// inside the XML. Sending the exact byte length lets the client know where the
				// body ends.
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				// Closing the response body stream completes the exchange.
				out.close();
			}
		});
		server.start();
		logger.info("serving transactions on port " + port);
	}
}
