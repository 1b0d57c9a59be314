/*
 * Stand-in for the game's pay-order server, which cannot be had here: a small HTTP server on this
 * machine, at the port and path of PAY_Order_URL. It decodes the order request that
 * PayRequestServer sends and answers the product from its own small list with an order id it
 * makes, or a non-zero status with msg for an unknown product or a request it cannot read.
 */
package com.seltetro.mzwsfsb.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayOrderServer {

	/** product_id → name, description, price, count */
	private static final Map<String, String[]> PRODUCTS = new HashMap<String, String[]>();
	static {
		PRODUCTS.put("1001", new String[] {"60元宝", "充值60元宝", "6", "60"});
		PRODUCTS.put("1002", new String[] {"300元宝", "充值300元宝", "30", "300"});
		PRODUCTS.put("1003", new String[] {"月卡", "30天每日领取元宝", "30", "1"});
	}

	private static HttpServer server;
	private static int orders = 0;

	/** Starts the server once, at the host, port and path of orderUrl. */
	public static synchronized void start(String orderUrl) throws IOException {
		if (server != null) {
			return;
		}
		URI uri = URI.create(orderUrl);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
		server.createContext(uri.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	private static synchronized String answer(String rawQuery) {
		JSONObject answer = new JSONObject();
		try {
			Map<String, String> query = new HashMap<String, String>();
			for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			JSONObject data = new JSONObject(new String(Base64.getDecoder().decode(query.get("data")), "UTF-8"));
			String productId = data.optString("product_id");
			String[] product = PRODUCTS.get(productId);
			if (product == null) {
				answer.put("status", 1);
				answer.put("msg", "unknown product " + productId);
				return answer.toString();
			}
			orders++;
			answer.put("status", 0);
			answer.put("msg", "ok");
			answer.put("productId", productId);
			answer.put("productName", product[0]);
			answer.put("productDesc", product[1]);
			answer.put("productPrice", product[2]);
			answer.put("productCount", product[3]);
			answer.put("extendInfo", query.get("type") + "-" + data.optString("serverid") + "-" + System.currentTimeMillis() + "-" + orders);
			return answer.toString();
		} catch (Exception e) {
			return "{\"status\":2,\"msg\":\"bad request\"}";
		}
	}
}
