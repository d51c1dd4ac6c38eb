/*
 * Gathers the sign-up data through setters and turns it into the JSON body that
 * ConteudoDAO.postEmail sends.
 */
package prideno.com.flapprototipo.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Usuario {
    private String NOME;
    private String EMAIL;
    private boolean ATIVO;
    private String TIPO_ID_DEVICE;
    private int ID_BONUS;
    private String TOKEN_PUSH;

    public void setNOME(String NOME) {
        this.NOME = NOME;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setATIVO(boolean ATIVO) {
        this.ATIVO = ATIVO;
    }

    public void setTIPO_ID_DEVICE(String TIPO_ID_DEVICE) {
        this.TIPO_ID_DEVICE = TIPO_ID_DEVICE;
    }

    public void setID_BONUS(int ID_BONUS) {
        this.ID_BONUS = ID_BONUS;
    }

    public void setTOKEN_PUSH(String TOKEN_PUSH) {
        this.TOKEN_PUSH = TOKEN_PUSH;
    }

    /**
     * The JSON the back end takes, with the field names as keys. TOKEN_PUSH is left out when unset.
     */
    public JSONObject toJson() throws JSONException {
        // In org.json, put with a null value also leaves the key out, so an unset NOME, EMAIL or
        // TIPO_ID_DEVICE is missing too; ATIVO and ID_BONUS are primitives and are always sent, as
        // false and 0 when unset.
        return new JSONObject()
                .put("NOME", NOME)
                .put("EMAIL", EMAIL)
                .put("ATIVO", ATIVO)
                .put("TIPO_ID_DEVICE", TIPO_ID_DEVICE)
                .put("ID_BONUS", ID_BONUS)
                .putOpt("TOKEN_PUSH", TOKEN_PUSH);
    }
}
