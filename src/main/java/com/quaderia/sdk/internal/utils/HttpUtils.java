/*
 * Prepares, signs and reads the SDK's JSON requests. openConnection opens through the shared
 * ConnectionOpener and adds gzip, nonce and the shared headers that buildHeaders assembles once
 * and caches. openSessionConnection then adds the Idid and session headers. signRequest hashes the
 * method, URL, those headers and the body into a signature header, so it must run after every
 * header is set and before the connection connects. readResponse sends the request and either
 * returns the decoded body or throws HttpStatusException holding the error status and body.
 */
package com.quaderia.sdk.internal.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.content.res.Configuration;

import com.quaderia.sdk.internal.utils.connection.ConnectionOpener;
import com.quaderia.sdk.internal.Session;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.init.Initializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Builds, signs and reads the SDK's HTTP requests.
 */
public final class HttpUtils {
	
	/**
	 * Captured once at class load; because the headers are cached as well, later locale changes
	 * never reach the locale header.
	 */
	private static Locale locale = Locale.getDefault();
	
	private static boolean overrideCountry = false;
	
	private static ConnectionOpener connectionOpener = ConnectionOpener.getInstance();
	
	/**
	 * Uses the session manager's current session; a null session fails with an IOException before
	 * any connection is opened.
	 */
	public static HttpURLConnection openSessionConnection(URL url, Long requestTime) throws IOException {
		Session session = Initializer.getSessionManager().getSession();
		if (session == null) throw new IOException("Server did not respond to start request.");
		return openSessionConnection(url, requestTime, session);
	}

	/**
	 * Session headers are added after openConnection's shared headers; signRequest reads them
	 * back, so sign only after this returns.
	 */
	public static HttpURLConnection openSessionConnection(URL url, Long requestTime, Session session) throws IOException {
		if (session == null) throw new IOException("Missing current session.");
		final HttpURLConnection connection = openConnection(url, requestTime);
		connection.addRequestProperty("X-Quaderia-Idid", SdkSession.getInstance().getId());
		connection.addRequestProperty("X-Quaderia-Session", session.id);
		return connection;
	}
	
	/**
	 * Built once under the class lock and then shared by every connection opened afterwards.
	 */
	private static Map headerCache;
	
	private static synchronized Map buildHeaders() {
		if (headerCache == null) {
			headerCache = new HashMap();
			
			// Fallback product token if UTF-8 encoding fails; the org id is URL-encoded, so a
			// space becomes +.
			String propertyProto = "BROKEN_DEVICE";
	        try { propertyProto = URLEncoder.encode(SdkSession.getInstance().orgId, "UTF-8"); } catch (UnsupportedEncodingException uee) {}
	        
			headerCache.put("User-Agent", String.format(Locale.US, "%s/%d QuaderiaSDK/%d Android/%d (gzip)", propertyProto, SdkSession.getInstance().versionCode, 2800, Build.VERSION.SDK_INT));
	        headerCache.put("X-Quaderia-Organization-Id", SdkSession.getInstance().orgId);
	        headerCache.put("X-Quaderia-Bundle-Id", XplodeCore.getInstance().getContext().getPackageName());
	        headerCache.put("X-Quaderia-Build", "2800");
	        
	        DeviceInfo deviceInfo = DeviceInfo.getInstance();
	        Context context = SdkSession.getInstance().context;
	        String framework = SdkSession.getInstance().framework;
	        // The device description is cached on the shared DeviceInfo instance, so it is
	        // computed at most once per process.
	        if (deviceInfo.cachedDeviceInfo == null) {
	        	// Yields one semicolon-separated string of class, api, vendor, model, screen,
	        	// framework and sdk entries, all after the platform entry.
	        	StringBuilder device = new StringBuilder(400).append("platform=android; ");
	        	
	        	// Screen size class from the layout size bits of the configuration
	        	String screenClass = "unknown";
	        	// The size bits hold the screen size class; undefined stays
	        	// "unknown", other unlisted values become "unknown-N".
	        	int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	        	if (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL) screenClass = "small";
	        	else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) screenClass = "normal";
	        	else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) screenClass = "large";
	        	else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) screenClass = "xlarge";
	        	else if (screenLayout != Configuration.SCREENLAYOUT_SIZE_UNDEFINED) screenClass = "unknown-" + screenLayout;
	        	
	        	device.append(String.format("class=%s;", screenClass))
	        		.append(String.format("api=%d/%s; ", Build.VERSION.SDK_INT, Build.VERSION.RELEASE))
	        		.append(String.format("vendor=%s; ", Build.MANUFACTURER == null ? "unknown" : Build.MANUFACTURER.toLowerCase(Locale.US)))
	        		.append(String.format("model=%s/%s; ", Build.DEVICE == null ? "unknown" : Build.DEVICE, Build.MODEL == null ? "unknown" : Build.MODEL));
	        	
	        	float density = context.getResources().getDisplayMetrics().density;
	        	DeviceInfo.ScreenSize screen = DeviceInfo.getScreenSize(context);
	        	// Always report the dimensions in portrait order
	        	if (screen.width > screen.height) {
	        		// Swap through a temporary, so a landscape reading of 2220x1080 is reported as
	        		// 1080x2220.
	        		int height = screen.height;
	        		screen.height = screen.width;
	        		screen.width = height;
	        	}
	        	
	        	// A density of 2.625 goes through the shared 0.# format and is sent as 2.6.
	        	deviceInfo.cachedDeviceInfo = device.append(String.format("screen=%s/%dx%d; ", DeviceInfo.densityFormat.format(density), screen.width, screen.height))
	        		.append(String.format("framework=%s; ", framework))
	        		.append(String.format("sdk=%s", "xplode")).toString();
	        }
	        headerCache.put("X-Quaderia-Device", deviceInfo.cachedDeviceInfo);
	        
	        String stores = "Google";
	        
	        headerCache.put("X-Quaderia-Android", "stores="+stores);
	        // Time zone and locale are read only on this first build; US English, for example,
	        // gives en_US/en.
	        headerCache.put("X-Quaderia-Timezone", TimeZones.currentId());
	        headerCache.put("X-Quaderia-Locale", locale.toString()+"/"+locale.getLanguage());
	        
	        if (overrideCountry) headerCache.put("X-Quaderia-Override-Country", "us");
		}
		
		return headerCache;
	}
	
	@TargetApi(Build.VERSION_CODES.DONUT)
	public static HttpURLConnection openConnection(URL url, Long request_time) throws IOException
    {
        final HttpURLConnection connection = connectionOpener.open(url);
        // readStream honours this by unzipping whenever the response declares a gzip
        // Content-Encoding.
        connection.addRequestProperty("Accept-Encoding", "gzip");
        connection.addRequestProperty("Accept", "application/json;version=" + Integer.toString(5));
        
        // The nonce is the caller's request time when one is given, otherwise the current time in
        // milliseconds; signRequest folds it into the signature.
        connection.addRequestProperty("X-Quaderia-Nonce", String.valueOf(request_time != null ? request_time : System.currentTimeMillis()));
        
        // Shared headers are added after the nonce and before X-Quaderia-Time; addRequestProperty
        // appends rather than replaces.
        for (Map.Entry<String, String> entry : ((Map<String, String>)buildHeaders()).entrySet()) {
        	connection.addRequestProperty(entry.getKey(), entry.getValue());
        }
        
        // The time header is sent only when the caller passed an explicit request time.
        if (request_time != null) {
        	connection.addRequestProperty("X-Quaderia-Time", String.valueOf(request_time));
        }
        
        return connection;
    }
	
	/**
	 * Returns only on success; any I/O failure ends in an HttpStatusException carrying the error status
	 * and body.
	 */
	public static HttpResponse readResponse(HttpURLConnection connection) throws HttpStatusException {
		// These stay 0 and empty if even the error status cannot be read.
		int code = 0;
		String body = "";
		try {
			// getResponseCode sends the request; for an error status, getInputStream then throws
			// and control moves to the catch.
			int responseCode = connection.getResponseCode();
			Map header = connection.getHeaderFields();
			
			String responseBody = readStream(connection.getInputStream(), isGzipEncoded(connection));
			return new HttpResponse(responseCode, header, responseBody);
		} catch (IOException ioe) {
			try {
				// If getResponseCode fails here, control jumps to the inner catch with code still
				// 0.
				Timber.d("Error code while retrieving URL "+connection.getResponseCode());
				
				body = readStream(connection.getErrorStream(), isGzipEncoded(connection));
				// The code is set only after the body is read, so a null error stream leaves it at
				// 0.
				code = connection.getResponseCode();
				
				// A 400 whose JSON body has code 99 is only logged; the exception below is thrown
				// either way.
				if (code == HttpURLConnection.HTTP_BAD_REQUEST && body != null) {
					try {
						JSONObject errorJson = new JSONObject(body);					
						if (errorJson.optInt("code") == 99) {
							Timber.d("Invalid IDID signaled, clearing settings!");
						}
					} catch (JSONException jsonErr) {}
				}
			} catch (IOException e) {}
		}
		
		final HttpResponse response = new HttpResponse(
			code,
			connection.getHeaderFields(),
			body
		);
		
		// Every failed read ends here, so callers take the status and body from the exception's
		// response.
		throw new HttpStatusException(response);
	}
	
	private static boolean isGzipEncoded(final HttpURLConnection connection)
    {
        final Map headers = connection.getHeaderFields();
        if (headers == null)
        {
            return false;
        }

        // Any Content-Encoding value equal to gzip in any case, such as GZIP, turns decompression
        // on.
        if (headers.containsKey("Content-Encoding"))
        {
            final List encodingHeaders = (List)headers.get("Content-Encoding");
            for (final Iterator iter = encodingHeaders.iterator(); iter.hasNext(); )
            {
                if (((String)iter.next()).equalsIgnoreCase("gzip"))
                {
                    return true;
                }
            }
        }
        
        return false;
    }
	
	private static String readStream(InputStream is, final boolean gzip) throws IOException {
        if (is == null) throw new IOException("Missing input stream!");
        // Once wrapped, closing is in the finally block also closes the underlying connection
        // stream.
        if (gzip) is = new GZIPInputStream(is);

        final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder output = new StringBuilder();
        String buffer = "";
        try {
            // readLine drops line breaks, so a body of a, newline, b comes back as ab.
            while ((buffer = reader.readLine()) != null) {
                output.append(buffer);
            }
        } finally {
            is.close();
        }
        return output.toString();
    }
	
	public static void signRequest(HttpURLConnection conn) {
		// Requests without a body sign an empty string.
		HttpUtils.signRequest(conn, "");
	}
    
    public static void signRequest(HttpURLConnection conn, String body) {
    	String method = conn.getRequestMethod();
    	String path = conn.getURL().getPath();
    	String query = conn.getURL().getQuery();
    	
    	// A non-empty query gains a leading ?, so GET /v1/apps?x=1 hashes GET, /v1/apps and ?x=1;
    	// an empty or absent query adds nothing.
    	if (query != null && query.length() > 0)
			query = "?" + query;
		else
			query = "";
		
		// Headers are read back from the connection, so any missing one enters the hash as the
		// text null; getRequestProperty throws once the connection is connected.
		String organizationId = conn.getRequestProperty("X-Quaderia-Organization-Id");
		String bundleId       = conn.getRequestProperty("X-Quaderia-Bundle-Id");
		String build          = conn.getRequestProperty("X-Quaderia-Build");
		String idid           = conn.getRequestProperty("X-Quaderia-Idid");
		// A request without the Idid header signs with NEW in its place, in both the inner hash
		// and the wrapped text.
		if (idid == null) idid = "NEW";
		
		String factorized = StringUtils.sha1(
			method + path + query + bundleId + organizationId + build + idid
			+ conn.getRequestProperty("X-Quaderia-Session")
			+ conn.getRequestProperty("X-Quaderia-Device")
			+ conn.getRequestProperty("X-Quaderia-Nonce")
			+ body
		);

		// Wrap the hash in a static prefix and suffix before the final hash
		
		factorized = "iddic" + idid + "special" + factorized + "tion";

		// Any header added after this call is not covered by the signature.
		conn.addRequestProperty("X-Quaderia-Signature", StringUtils.sha256(factorized));
    }
}
