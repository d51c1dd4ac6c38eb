/*
 * Holds a push message's item id, alert text and type as plain fields with getters and setters,
 * without any checks.
 */
package prideno.com.flapprototipo.push;

public class CustomNotification {
    /**
     * Stays 0 until setIdItem is called.
     */
    private int idItem;
    private String alert;
    private String tipoNotificacao;

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getTipoNotificacao() {
        return tipoNotificacao;
    }

    public void setTipoNotificacao(String tipoNotificacao) {
        this.tipoNotificacao = tipoNotificacao;
    }
}
