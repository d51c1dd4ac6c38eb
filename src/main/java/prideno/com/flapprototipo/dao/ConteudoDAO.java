/*
 * Talks to the back end over HTTP. postEmail and getListBonus each start a thread that calls
 * request and then calls the listener on that same thread, so callers must move to the UI thread
 * themselves. request GETs or POSTs a path appended to URL_BASE and returns the body, or null.
 */
package prideno.com.flapprototipo.dao;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import prideno.com.flapprototipo.bean.Bonus;
import prideno.com.flapprototipo.bean.Usuario;
import prideno.com.flapprototipo.listener.BeanListener;

/**
 * Requests to the back end. Each one runs on a background thread and reports to a BeanListener.
 */
public class ConteudoDAO {

    /**
     * The back end's address.
     */
    public static String URL_BASE = "http://localhost:8080/";

    public void postEmail(Usuario usuario, final BeanListener listener) throws JSONException {
        // The JSON is built before the thread starts, so a JSONException from toJson reaches the
        // caller and no request is made.
        final String json = usuario.toJson().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener gets true for any 2xx answer, even one with an empty body, and
                // false on a connection error or any other status.
                listener.getResponseEmail(request("email", json) != null);
            }
        }).start();
    }

    /**
     * Hands the back end's bonus list to getListBonus. Nothing is handed when the request fails.
     */
    public void getListBonus(final BeanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resposta = request("bonus", null);
                if (resposta == null) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(resposta);
                    List<Bonus> lista = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // An entry without a usable ID, or a body that is not a JSON array (an
                        // empty one included), throws here, so the listener is never called.
                        lista.add(new Bonus(array.getJSONObject(i)));
                    }
                    listener.getListBonus(lista);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * POSTs body to the back end's path, or GETs the path when body is null. Returns the answer,
     * or null on an error or a status other than 2xx.
     */
    static String request(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(URL_BASE + path).openConnection();
            if (body != null) {
                // With output enabled, HttpURLConnection sends a POST; without a body the request
                // stays a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request. Integer division keeps 200 to 299 (204 / 100 = 2)
            // and rejects 404, -1 and the rest.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            // "\\A" matches only at the start of the input, so next returns the whole body as one
            // token; an empty body has no token and gives "".
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
