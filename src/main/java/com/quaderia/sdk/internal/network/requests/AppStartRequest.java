/*
 * Posts the app start payload as signed JSON and returns the idid the server assigns, or null.
 * perform delegates to fetchIdid, which builds the body from the constructor fields and sends the
 * stored idid and session as headers. On a 200 reply it may start an application scan, and it
 * updates cacheFlush and cacheHash for callers to read after the request. It also clears the
 * stored push registration when the server's token differs from the stored one. Failures surface
 * as RequestException codes, which execute turns into a failed event with a null result.
 */
package com.quaderia.sdk.internal.network.requests;

import android.content.SharedPreferences;

import timber.log.Timber;
import com.quaderia.sdk.internal.network.NetworkRequest;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.utils.HttpUtils;
import com.quaderia.sdk.internal.utils.HttpStatusException;
import com.quaderia.sdk.internal.utils.HttpResponse;
import com.quaderia.sdk.internal.utils.BackendUrls;
import com.quaderia.sdk.internal.utils.SdkSession;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request sent when the application starts.
 *
 */
public final class AppStartRequest extends NetworkRequest
{
    private String url;
    private String androidId;
    private String session;
    public String cacheHash;
    public boolean cacheFlush;
    private final String idfa;
    private final boolean useIdfa;
    private boolean rooted;

    /**
     * Builds a new app start request.
     */
    public AppStartRequest(String idFA, boolean useIdFA, String androidId, String session, boolean rooted, String cacheHash)
    {
        // ID -1 is not the -2 placeholder, so execute accepts it and the queue's add keeps -1
        // instead of assigning a number. Requests listing -1 as a dependency wait until -1 is
        // marked completed. Null dependencies read as the empty set, so this request can run at
        // once.
        super(-1, null);
        this.session = session;
        this.androidId = androidId;
        this.idfa = idFA;
        this.useIdfa = useIdFA;
        this.rooted = rooted;
        // The endpoint is fixed at construction from the api base current at that moment.
        this.url = BackendUrls.getInstance().api + "/app_start";
        this.cacheHash = cacheHash;
        // Starts false and only changes after a 200 reply.
        this.cacheFlush = false;
    }

    @Override
    public final Object perform() throws RequestException
    {
        return this.fetchIdid();
    }

    /**
     * Sends a start request to obtain an ID (IDID) from the server.
     *
     * @return The idid provided by the server, or null if it couldn't be fetched.
     */
    private String fetchIdid() throws RequestException
    {
        // Stays null unless a 200 reply carries idid, so a 200 without that field, or any non-OK
        // code that readResponse returns without throwing, ends with null rather than an
        // exception.
        String idid = null;

        BufferedWriter writer = null;
        HttpURLConnection connection = null;

        try
        {
            connection = HttpUtils.openConnection(new URL(this.url), System.currentTimeMillis());

            // For posting data
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            // Generate the json
            JSONObject json = new JSONObject();
            // The stored idid and the session travel as headers, not in the JSON body, and are
            // left out when null.
            String localIdid = SdkSession.getInstance().getId();
            if (localIdid != null)
            {
                connection.setRequestProperty("X-Quaderia-Idid", localIdid);
            }
            if (this.session != null)
            {
                connection.setRequestProperty("X-Quaderia-Session", this.session);
            }

            if (androidId != null)
            {
                json.put("andid", androidId);
            }

            if (this.cacheHash != null)
            {
                json.put("cacheHash", this.cacheHash);
            }

            // useIdfa is sent only together with an idfa; with a null idfa neither key appears.
            if (this.idfa != null)
            {
                json.put("idfa", this.idfa);
                json.put("useIdfa", this.useIdfa);
            }

            json.put("rooted", this.rooted);

            // Get the string representation and write it to the socket.
            String request = json.toString();
            // Signs the exact string written below, and does so before connect, so the signed text
            // matches the body sent.
            HttpUtils.signRequest(connection, request);
            connection.connect();

            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            writer.write(request);
            writer.close();

            // Decode what we got as a response.
            HttpResponse response = HttpUtils.readResponse(connection);
            if (response.code == HttpURLConnection.HTTP_OK)
            {
                JSONObject parsed = new JSONObject(response.body);

                // If the response has a signature, it means there's a scan to start!
                if (parsed.has("signature"))
                {
                    Timber.d("Starting application scan.");
                    XplodeCore.getInstance().startApplicationScan(parsed.getString("signature"), false);
                }

                // Whether we should flush the cache or not.
                this.cacheFlush = parsed.optBoolean("cacheFlush");
                // Both fields are overwritten on every 200 reply: optBoolean gives false and
                // optString an empty string when the key is absent, so the hash sent is not kept.
                this.cacheHash = parsed.optString("cacheHash");

                // Reset the push registration if the server's token differs from the stored one.
                if (parsed.has("pushToken"))
                {
                    String newToken = parsed.getString("pushToken");
                    SharedPreferences sharedPreferences = SdkPreferences.get(XplodeCore.getInstance().getContext());
                    // With nothing stored the default is an empty string, so any received token
                    // differs and clears the registration; apply writes the change asynchronously.
                    String previousToken = sharedPreferences.getString("GCM.ID", "");
                    if (!newToken.equals(previousToken))
                    {
                        sharedPreferences
                                .edit()
                                .remove("GCM.ID")
                                .putBoolean("GCM.registered", false)
                                .apply();
                    }
                }

                // We have an idid!
                if (parsed.has("idid"))
                {
                    // Posts the succeeded event here, before perform returns the idid to execute.
                    this.succeed();
                    idid = parsed.getString("idid");
                    return idid;
                }
            }
            Timber.d("Executed app start request.");
        }
        catch (JSONException e)
        {
            // Code 3 for a response that fails to parse; HttpStatusException also maps to 3, other I/O
            // failures to -2.
            throw new RequestException(3);
        }
        catch (HttpStatusException e)
        {
            // A 400 or 401 response only adds log output; every HttpStatusException still ends as
            // code 3.
            if (e.response != null)
            {
                if (e.response.code == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    Timber.e("======= XPLODE ERROR =======");
                    Timber.e("You have used an Organization ID or an App Handle and App Secret for an iOS app! Please use an Android application Organization ID or App Handle and App Secret or Xplode will not work!");
                    Timber.d(e.response.body);
                }
                else if (e.response.code == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    Timber.e("======= XPLODE ERROR =======");
                    Timber.e("Your Xplode Organization ID, AppHandle or AppSecret is not valid. Please verify that your Organization ID or App Handle and App Secret are correct!");
                    Timber.d(e.response.body);
                }
            }
            throw new RequestException(3);
        }
        catch (IOException e)
        {
            // Reached for connect, write or read errors that are not handled above; the request
            // then fails without a result.
            Timber.d("Could not contact Sample server: " + e.getMessage());
            throw new RequestException(-2);
        }
        finally
        {
            // A second close after the normal write does nothing for BufferedWriter; this matters
            // when an exception skipped the earlier close.
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {/* Ignore. */}
            }
            if (connection != null)
            {
                // Runs on every path, including after the early return of the idid.
                connection.disconnect();
            }
        }

        // Return what we got.
        return idid;
    }

    @Override
    public final int getPriority()
    {
        // The queue's comparator orders by ascending value, so pending requests with a priority
        // below 500 sort ahead of this one.
        return 500;
    }
}
