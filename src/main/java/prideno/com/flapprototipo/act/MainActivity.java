/*
 * Counts the bonuses the back end lists whose IDs are not in the stored seen list, shows that
 * count as the screen's only view, and offers one bonus in an EmailDialog. updateAlerts fetches
 * the list on a ConteudoDAO worker thread and hands it to the UI thread before mostrarAlertas
 * touches views or preferences. A bonus push stored by prepareNotificacao decides which bonus is
 * offered, and it is cleared once that bonus has been offered.
 */
package prideno.com.flapprototipo.act;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import prideno.com.flapprototipo.bean.Bonus;
import prideno.com.flapprototipo.dao.ConteudoDAO;
import prideno.com.flapprototipo.dialog.EmailDialog;
import prideno.com.flapprototipo.listener.BeanAdapter;
import prideno.com.flapprototipo.push.MyGcmListenerService;

/**
 * Shows how many bonuses are not seen yet and offers one of them in an EmailDialog until the
 * user signs up or opts out.
 */
public class MainActivity extends Activity {

    /**
     * The last push's pair, kept by prepareNotificacao.
     */
    private static String tipoNotificacao;
    private static int idItem;

    private TextView tvAlertas;
    private EmailDialog emailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvAlertas = new TextView(this);
        setContentView(tvAlertas);
        MyGcmListenerService.setMainActivity(this);
        updateAlerts();
    }

    /**
     * A "bonus" push picks bonus idItem for the next offer.
     */
    public static void prepareNotificacao(String tipoNotificacao, int idItem) {
        MainActivity.tipoNotificacao = tipoNotificacao;
        MainActivity.idItem = idItem;
    }

    public void updateAlerts() {
        new ConteudoDAO().getListBonus(new BeanAdapter() {
            @Override
            public void getListBonus(final List<Bonus> lista) {
                // The callback arrives on ConteudoDAO's worker thread, so the view and dialog work
                // must be posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mostrarAlertas(lista);
                    }
                });
            }
        });
    }

    private void mostrarAlertas(List<Bonus> lista) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The seen list is stored as IDs each followed by ";", so "7;9;" splits to 7 and 9; an
        // unset value splits to one empty string, which matches no ID.
        List<String> vistos = Arrays.asList(sharedPref.getString("lista_bonus_visto", "").split(";"));
        Bonus oferta = null;
        int naoVistos = 0;
        for (Bonus bonus : lista) {
            // The counter is only evaluated for unseen bonuses, so it counts them and the first
            // one becomes the offer: with seen "7;" and IDs 7, 9, 12 the count is 2 and 9 is
            // offered.
            if (!vistos.contains("" + bonus.getID()) && naoVistos++ == 0) {
                oferta = bonus;
            }
        }
        for (Bonus bonus : lista) {
            if ("bonus".equals(tipoNotificacao) && bonus.getID() == idItem) {
                oferta = bonus;
            }
        }
        tvAlertas.setText("" + naoVistos);

        if (oferta != null && !sharedPref.getBoolean("cadastro_email", false)
                && (emailDialog == null || !emailDialog.isShowing())) {
            // Clearing the type means a pushed bonus is offered once; when the dialog is skipped
            // above, the push stays pending for the next update.
            if (oferta.getID() == idItem) {
                tipoNotificacao = null;
            }
            emailDialog = new EmailDialog(this);
            emailDialog.loadItens(oferta, this);
            emailDialog.show();
        }
    }
}
