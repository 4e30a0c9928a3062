/*
 * Exposes one Gson instance, taken from App.getGson once when the interface is initialized.
 */
package com.ixrivio.vacuum.bean;

import com.google.gson.Gson;
import com.ixrivio.vacuum.App;

public interface GsonInterface {

    Gson mGson = App.getGson();
}
