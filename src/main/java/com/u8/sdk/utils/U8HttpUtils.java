/*
 * Sends HTTP GET or POST requests with form-encoded parameters and returns the whole response body
 * as one string, or null when anything fails. Each Map overload turns its entries into name-value
 * pairs and delegates to the List overload of the same method, so encoding, connecting and reading
 * live only in the two List versions. GET appends the encoded parameters to the query string,
 * while POST writes them as the request body. Exceptions are caught and printed, never thrown to
 * the caller.
 */
package com.u8.sdk.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class U8HttpUtils {
	
	/**
	 * 使用Get方法访问网络
	 * @param urlStr url地址
	 * @param params 参数列表
	 * @return 响应的网络数据
	 */
	public static String httpGet(String urlStr,List<NameValuePair> params ){
		
		InputStreamReader in = null;
		HttpURLConnection httpConn = null;
		String result = null;
		// Stays empty when params is null, so GET then requests the URL with a bare trailing '?'
		// and POST sends an empty body.
		String param = "";
		if (params != null) {
			// Percent-encodes each pair as UTF-8 and joins them with '&', e.g. pairs (a,1) and
			// (b,"x y") become a=1&b=x+y.
			param = URLEncodedUtils.format(params, "UTF-8");
		}
		urlStr = urlStr + "?" +param;
		try {
			URL url = new URL(urlStr);
			
			httpConn = (HttpURLConnection) url.openConnection();
			
			in = new InputStreamReader(httpConn.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			
			// readLine drops line terminators, so a multi-line body comes back with its lines
			// joined with nothing between them.
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}

			result = strBuffer.toString();
		} catch (Exception e) {
			// A bad URL, a connection error or an error status raised by getInputStream all leave
			// result null.
			e.printStackTrace();
		} finally{
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public static String httpGet(String urlStr, Map<String,String> params){
		// The map's iteration order decides the parameter order; a null map gives an empty list,
		// which encodes to an empty string.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				paramsList.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		
		return httpGet(urlStr, paramsList);
	}
	
	/**
	 * 使用Post方法访问网络
	 * @param urlStr url地址
	 * @param params 参数列表
	 * @return 响应的网络数据
	 */
	public static String httpPost(String urlStr,List<NameValuePair> params) {
		
		InputStreamReader in = null;
		HttpURLConnection httpConn = null;
		String result = null;
		String param = "";
		if (params != null) {
			param = URLEncodedUtils.format(params, "UTF-8");
		}
		try {
			URL url = new URL(urlStr);
			
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setDoInput(true);               //接收输入流
            httpConn.setDoOutput(true);              //允许输出流
            httpConn.setRequestMethod("POST");      //设置POST方式连接
            //设置请求属性
            httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "utf-8");
            
            //建立输出流，向指向的URL传入参数
            DataOutputStream dos=new DataOutputStream(httpConn.getOutputStream());
            // writeBytes keeps only the low byte of each char, which loses nothing here because
            // the encoded parameters are plain ASCII.
            dos.writeBytes(param);
            dos.flush();
            // The body has to be fully written and closed before getInputStream reads the
            // response.
            dos.close();
            
			in = new InputStreamReader(httpConn.getInputStream());
			BufferedReader bufferedReader = new BufferedReader(in);
			StringBuffer strBuffer = new StringBuffer();
			String line = null;
			
			while ((line = bufferedReader.readLine()) != null) {
				strBuffer.append(line);
			}

			result = strBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (httpConn != null) {
				httpConn.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public static String httpPost(String urlStr, Map<String,String> params){
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				paramsList.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		
		return httpPost(urlStr, paramsList);
	}
   
}
