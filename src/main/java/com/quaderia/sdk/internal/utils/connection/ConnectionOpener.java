package com.quaderia.sdk.internal.utils.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ConnectionOpener {

   private static ConnectionOpener instance;

   /**
    * Lazily creates one shared instance under the class lock; every caller gets the same
    * PinningConnectionOpener.
    */
   public static synchronized ConnectionOpener getInstance() {
      if (instance != null) {
         return instance;
      }

      // Changing this type changes how every HttpUtils connection is opened. HttpUtils keeps the
      // first instance it receives.
      instance = new PinningConnectionOpener();
      return instance;
   }

   public abstract HttpURLConnection open(URL url) throws IOException;
}
