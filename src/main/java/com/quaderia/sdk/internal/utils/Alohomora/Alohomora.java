package com.quaderia.sdk.internal.utils.Alohomora;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Alohomora {

   private static Alohomora instance;

   /**
    * Lazily creates one shared instance under the class lock; every caller gets the same
    * Orchideous object.
    */
   public static synchronized Alohomora Alohomora() {
      if (instance != null) {
         return instance;
      }

      instance = new Orchideous();
      return instance;
   }

   public abstract HttpURLConnection Alohomora(URL url) throws IOException;
}
