/*
 * Holds a handshake parsed from JSON text or a JSONObject: session id, offered upgrades, and ping
 * interval and timeout.
 */
package app.socket3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeData {
  public String sid;
  public String[] upgrades;
  public long pingInterval;
  public long pingTimeout;

  HandshakeData(String data) throws JSONException {
    this(new JSONObject(data));
  }

  HandshakeData(JSONObject data) throws JSONException {
    // Every key is required. The org.json getters throw JSONException on a missing key or wrong
    // type, so a partial handshake produces no object.
    JSONArray upgradesData = data.getJSONArray("upgrades");
    String[] upgrades = new String[upgradesData.length()];

    for (int i = 0, l = upgrades.length; i < l; i++) {
      upgrades[i] = upgradesData.getString(i);
    }

    this.sid = data.getString("sid");
    this.upgrades = upgrades;
    this.pingInterval = data.getLong("pingInterval");
    this.pingTimeout = data.getLong("pingTimeout");
  }
}
