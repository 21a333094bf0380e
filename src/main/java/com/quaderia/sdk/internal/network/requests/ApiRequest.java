package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.NetworkRequest;
import com.quaderia.sdk.internal.utils.HttpUtils;
import com.quaderia.sdk.internal.utils.HttpResponse;
import com.quaderia.sdk.internal.utils.BackendUrls;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * A signed request to the API within the current session; it waits for the app start (-1).
 */
abstract class ApiRequest extends NetworkRequest {

	ApiRequest() {
		// Each request gets its own set holding only -1, so nothing runs before RequestQueue marks
		// the app start completed.
		super(-2L, new HashSet<Long>(Collections.singleton(-1L)));
	}

	static String api(String path) {
		// The path is appended as given and nothing here encodes it, so it must start with a slash
		// and carry any query already encoded.
		return BackendUrls.getInstance().api + path;
	}

	/**
	 * Sends the body (none for a null body) and returns the answer; an error status throws
	 * HttpStatusException.
	 */
	final HttpResponse send(String method, String url, JSONObject body) throws IOException {
		HttpURLConnection connection = HttpUtils.openSessionConnection(new URL(url), creationTime);
		try {
			connection.setRequestMethod(method);
			// With no body, the signature is computed over an empty string.
			String text = body == null ? "" : body.toString();
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
			}
			// Signed before getOutputStream, which connects; after that, request properties can no
			// longer be set.
			HttpUtils.signRequest(connection, text);
			if (body != null) {
				OutputStream out = connection.getOutputStream();
				out.write(text.getBytes("UTF-8"));
				out.close();
			}
			return HttpUtils.readResponse(connection);
		} finally {
			connection.disconnect();
		}
	}

	@Override
	public int getPriority() {
		// 1000 sorts after AppStartRequest (500) and before BatchUploader (1500).
		return 1000;
	}
}
