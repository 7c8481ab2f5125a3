/*
 * URL-encodes and decodes strings as UTF-8 form data, so "a b&c" encodes to "a+b%26c" and decodes
 * back. Null or empty input is returned unchanged. Input that fails to convert is also returned
 * unchanged, after the stack trace is printed.
 */
package com.lanvevo.android.event;

import com.shared.lib.client.core.codec.UrlCodec;
import com.d.a.b.a.util.StringUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class Utf8UrlCodec implements UrlCodec {
	@Override
	public String decode(String url) {
		if(!StringUtils.isEmpty(url)){
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	@Override
	public String encode(String url) {
		try {
			if(!StringUtils.isEmpty(url)){
				url = URLEncoder.encode(url, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
