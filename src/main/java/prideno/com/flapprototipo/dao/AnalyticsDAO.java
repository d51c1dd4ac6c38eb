/*
 * Builds an analytics event as JSON on the calling thread and posts it to "analytics" from a new
 * thread, ignoring the answer. The constructor keeps nothing from the activity.
 */
package prideno.com.flapprototipo.dao;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends analytics events to the back end on a background thread.
 */
public class AnalyticsDAO {

    public AnalyticsDAO(Activity activity) {
    }

    public void postBonusRegister(String id, String titulo, double valor) {
        try {
            // put throws JSONException for a NaN or infinite valor, and then nothing is sent.
            final String json = new JSONObject()
                    .put("id", id)
                    .put("titulo", titulo)
                    .put("valor", valor)
                    .toString();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ConteudoDAO.request("analytics", json);
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
