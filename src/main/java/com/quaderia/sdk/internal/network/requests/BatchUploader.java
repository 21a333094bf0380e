/*
 * Sends one analytics batch to the backend as a JSON POST and reports the outcome on the event
 * bus, not through its return value, which is always null. The constructor fixes the target
 * address. perform() opens a signed session connection, writes the batch body and treats only HTTP
 * 204 as success, posting SuccessfulUpload with the batch. Any other code, a malformed URL or an
 * I/O error posts FailedUpload instead. The stream and connection are released in the finally
 * block on every path.
 */
package com.quaderia.sdk.internal.network.requests;

import com.squareup.otto.Bus;
import timber.log.Timber;
import com.quaderia.sdk.internal.network.NetworkRequest;
import com.quaderia.sdk.internal.EventBusHolder;
import com.quaderia.sdk.internal.events.UploadResults;
import com.quaderia.sdk.internal.utils.HttpUtils;
import com.quaderia.sdk.internal.utils.BackendUrls;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;

public final class BatchUploader extends NetworkRequest {

	private static final HashSet IGNORED_CODES = new HashSet();
	
	static {
		IGNORED_CODES.add(-1l);
	}
	
	private String url;
	private com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora batch;
	
	public BatchUploader(com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora batch) {
		
		super(-2l, IGNORED_CODES);
		
		this.batch = batch;
		// The request posts to the base address taken from BackendUrls with "/package" appended.
		this.url = BackendUrls.getInstance().analytics + "/package";
	}
	
	@Override
	public final Object perform() {
		
		Bus bus = EventBusHolder.getBus();
		
		BufferedOutputStream stream = null;
		HttpURLConnection connection = null;
		
		try {
			URL batchURL = new URL(this.url);
			connection = HttpUtils.openSessionConnection(batchURL, creationTime);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.addRequestProperty("Content-Type", "application/json");
			HttpUtils.signRequest(connection);
			connection.connect();
			
			stream = new BufferedOutputStream(connection.getOutputStream());
			
			// The body is the string form of what batch.Alohomora() returns, encoded as UTF-8 to
			// match the JSON content type.
			byte[] data = this.batch.Alohomora().toString().getBytes("UTF-8");
			stream.write(data);
			stream.close();
			
			// getResponseCode() waits for the server's reply; even a 200 with a body counts as a
			// failure here, because only 204 No Content is accepted.
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_NO_CONTENT) {
				
				bus.post(new UploadResults.SuccessfulUpload(this.batch));
				Timber.d("Batch successfully uploaded");
			} else {
				
				bus.post(new UploadResults.FailedUpload());
				Timber.d("Batch upload failed with response code: " + code);
			}
		} catch (MalformedURLException e) {
			
			bus.post(new UploadResults.FailedUpload());
			Timber.d("Failed to upload batch MalformedURLException", e);
		} catch (IOException e) {
			
			bus.post(new UploadResults.FailedUpload());
			Timber.d("Failed to batch IOException", e);
		} finally {
			
			try {
				
				if (stream != null) {
					
					stream.close();
				}
				
				if (connection != null) {
					
					connection.disconnect();
				}
			} catch (IOException e) {
				// The stream only exists once the connection does.
				connection.disconnect();
			}
		}
		
		return null;
	}
	
	@Override
	public final int getPriority() {
		
		return 1500;
	}
}
