/*
 * Creates and reuses the SDK's session and stores its id and last-use time in SDK preferences, so
 * a restarted process can resume a session used within the last two minutes. getSession is
 * synchronized. On reuse it refreshes the timestamp. Otherwise it builds a session through
 * createSession and attaches the advertising id. When the session is new, no server id is held, or
 * the advertising id changed, it sends an AppStartRequest through the request queue and stores the
 * returned id. If no id comes back, the held session is cleared and null is returned, so the next
 * call starts over.
 */
package com.quaderia.sdk.internal;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.os.Build;

import timber.log.Timber;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.network.requests.AppStartRequest;
import com.quaderia.sdk.internal.utils.DeviceInfo;
import com.quaderia.sdk.internal.utils.SdkSession;
import com.quaderia.sdk.internal.utils.StringUtils;
import com.quaderia.sdk.internal.utils.playservices.PlayServices;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class SessionManager {
    /**
     * Source of the random half of each generated session id.
     */
    private static final Random random;
    private Session session;
    /**
     * When true, an existing session is never replaced for being idle.
     */
    public boolean keepSessionAlive;

    static {
        random = new Random();
    }

    public SessionManager() {
        this.keepSessionAlive = false;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final synchronized Session getSession() {
        boolean needsNewSession;
        long currentTimeMillis = System.currentTimeMillis();
        // a session is reused while it was active within the last two minutes, or while it is kept alive
        if (this.session == null || (this.session.lastUsed + 120000 < currentTimeMillis && !this.keepSessionAlive)) {
            // Worked example: with lastUsed 1,000,000, a call at 1,120,001 starts a new session,
            // while a call at 1,120,000 still reuses it.
            needsNewSession = true;
        } else {
            needsNewSession = false;
        }
        if (needsNewSession) {
            this.session = createSession();
            Session session = this.session;
            String advertisingId = PlayServices.getAdvertisingId(XplodeCore.getInstance().getContext());
            boolean adTrackingFlag = PlayServices.isTrackingEnabled(XplodeCore.getInstance().getContext());
            // Both sentinel strings leave the session without an advertising id and with tracking
            // off, and only the I/O error is logged.
            if (advertisingId.equals("ADVERTISING_ID_IO_ERROR")) {
                session.setAdvertisingId(null, false);
                Timber.d("Failed to fetch AdvertiserIdInfo.");
            } else if (advertisingId.equals("ADVERTISING_ID_NOT_AVAILABLE")) {
                session.setAdvertisingId(null, false);
            } else {
                session.setAdvertisingId(advertisingId, adTrackingFlag);
            }
            String currentIdfa = this.session.idfa;
            String storedIdfa = SdkPreferences.get(XplodeCore.getInstance().getContext()).getString("idfa", null);
            // True only when a non-empty current id fills in a missing stored one or differs from
            // it, so an empty current id never counts as a change.
            boolean idfaChanged = !TextUtils.isEmpty(currentIdfa) && (TextUtils.isEmpty(storedIdfa) || !currentIdfa.equals(storedIdfa));
            if (idfaChanged) {
                String newIdfa = this.session.idfa;
                SharedPreferences.Editor edit = SdkPreferences.get(XplodeCore.getInstance().getContext()).edit();
                edit.putString("idfa", newIdfa);
                edit.apply();
            }
            Session current = this.session;
            int success;
            // A server round trip happens only for a brand-new session, when SdkSession holds no
            // id yet, or after the advertising id changed, and otherwise RequestQueue.finish is
            // called and the session counts as valid.
            if (current.isNew || SdkSession.getInstance().getId() == null || idfaChanged) {
                String idfa = current.idfa;
                boolean trackingFlag = current.useIdfa;
                String sessionId = current.id;
                // A device id is sent only when Play Services is unavailable, and otherwise the
                // field is null.
                String deviceInfo = PlayServices.isAvailable(XplodeCore.getInstance().getContext()) ? null : DeviceInfo.getInstance().getDeviceId(XplodeCore.getInstance().getContext());
                String cacheHash = SdkPreferences.get(XplodeCore.getInstance().getContext()).getString("cache_hash", null);
                AppStartRequest request = new AppStartRequest(idfa, trackingFlag, deviceInfo, sessionId, DeviceInfo.getInstance().isRooted(), cacheHash);
                RequestQueue.getInstance().add(request);
                String idid = (String) request.getResult();
                // Saved with a synchronous commit before the result is checked, so the hash and
                // flush flag from the request are kept even when no id came back.
                SdkPreferences.get(XplodeCore.getInstance().getContext()).edit().putString("cache_hash", request.cacheHash).putBoolean("cache_flush", request.cacheFlush).commit();
                if (idid == null) {
                    Timber.d("Failed to establish valid session. IDID was null");
                    success = 0;
                } else {
                    SdkSession.getInstance().setId(idid);
                    success = 1;
                }
            } else {
                RequestQueue.getInstance().finish();
                success = 1;
            }
            if (success == 0) {
                // Clearing the field forces the next call back through createSession instead of
                // reusing a session the server never confirmed.
                this.session = null;
                return null;
            }
        } else {
            this.session.lastUsed = System.currentTimeMillis();
            // Persisting the refreshed time lets createSession resume this session after a process
            // restart within two minutes.
            SdkPreferences.get(XplodeCore.getInstance().getContext()).edit().putLong("lsts", this.session.lastUsed).apply();
        }
        return this.session;
    }

    private synchronized Session createSession() {
        Session session;
        this.session = null;
        SharedPreferences preferences = SdkPreferences.get(XplodeCore.getInstance().getContext());
        // Read before "lsts" is overwritten below, so the check compares against the previous
        // run's time.
        long lastTimestamp = preferences.getLong("lsts", 0);
        String lastSessionId = preferences.getString("lsid", null);
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("lsts", currentTimeMillis);
        // Worked example: with a stored time of 5,000 and now at 100,000, the gap is 95,000 and
        // the stored id is resumed with isNew false. Math.abs also treats a clock that moved
        // backwards by more than 120,000 ms as expired.
        if (lastSessionId == null || lastTimestamp == 0 || Math.abs(currentTimeMillis - lastTimestamp) > 120000) {
            Timber.d(String.format("Previous session time %d expired, starting new session...", new Object[]{Long.valueOf(lastTimestamp)}));
            session = new Session(generateSessionId(), true);
            edit.putString("lsid", session.id);
        } else {
            session = new Session(lastSessionId, false);
        }
        edit.apply();
        return session;
    }

    // 8 bytes of the MD5 of the current time followed by 8 random bytes
    private static String generateSessionId() {
        ByteBuffer allocate = ByteBuffer.allocate(16);
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            allocate.putLong(System.currentTimeMillis());
            // Only the first 8 bytes, which hold the timestamp, are hashed.
            instance.update(allocate.array(), 0, 8);
            ((Buffer) allocate).rewind();
            allocate.put(instance.digest(), 0, 8);
        } catch (NoSuchAlgorithmException e) {
            // Without MD5, random bytes fill the first half instead, so the buffer position still
            // reaches 8.
            allocate.put(randomBytes());
        }
        // Fills positions 8 to 15, so the 16-byte buffer ends exactly full on both paths.
        allocate.put(randomBytes());
        String sessionId = StringUtils.hex(allocate.array());
        Timber.d("Generated new session ID: " + sessionId);
        return sessionId;
    }

    private static byte[] randomBytes() {
        // Eight bytes, matching one half of the 16-byte session id buffer.
        byte[] bArr = new byte[8];
        random.nextBytes(bArr);
        return bArr;
    }
}
