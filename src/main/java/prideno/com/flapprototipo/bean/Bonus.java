/*
 * Holds one bonus read from a JSON object; the fields are set only in the constructor and are read
 * through getters.
 */
package prideno.com.flapprototipo.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Bonus {
    private int ID;
    private String TITULO;
    private String DESCRICAO;
    private String BTN_TEXT;
    private String BTN_COLOR;
    private String IMG_BACKGROUND;
    private String IMG_LOGO;

    /**
     * Reads a bonus from the back end's JSON, whose keys are the field names.
     */
    public Bonus(JSONObject json) throws JSONException {
        // ID is required: getInt throws JSONException when it is missing or not a number, and
        // ConteudoDAO.getListBonus then drops the whole list. The other keys use optString, which
        // gives an empty string for a missing key.
        ID = json.getInt("ID");
        TITULO = json.optString("TITULO");
        DESCRICAO = json.optString("DESCRICAO");
        BTN_TEXT = json.optString("BTN_TEXT");
        BTN_COLOR = json.optString("BTN_COLOR");
        IMG_BACKGROUND = json.optString("IMG_BACKGROUND");
        IMG_LOGO = json.optString("IMG_LOGO");
    }

    public int getID() {
        return ID;
    }

    public String getTITULO() {
        return TITULO;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public String getBTN_TEXT() {
        return BTN_TEXT;
    }

    public String getBTN_COLOR() {
        return BTN_COLOR;
    }

    public String getIMG_BACKGROUND() {
        return IMG_BACKGROUND;
    }

    public String getIMG_LOGO() {
        return IMG_LOGO;
    }
}
