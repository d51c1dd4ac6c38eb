/*
 * Robolectric tests of MainActivity against a local Backend on port 8080, the port URL_BASE names,
 * which serves stubs/bonus.json. The helpers start the activity, read the unseen count from its
 * only view, and read the latest dialogs. ConteudoDAO answers on worker threads and MainActivity
 * posts to the main looper, so checks wait with esperar, which keeps idling that looper until a
 * condition holds.
 */
package prideno.com.flapprototipo;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import backend.Backend;
import prideno.com.flapprototipo.act.MainActivity;
import prideno.com.flapprototipo.push.MyGcmListenerService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Backend backend;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, stopped in tearDown, so the POSTs recorded in recebidos
        // belong to this test only.
        backend = new Backend(8080, "stubs/bonus.json");
        // These are the same default preferences MainActivity reads, so a test can preset the seen
        // IDs or the sign-up flag before starting it.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Answers still under way reach this test's activity, not the next test's.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        backend.stop();
    }

    /**
     * Runs the main thread's tasks until condicao holds, for five seconds at most.
     */
    static void esperar(Callable<Boolean> condicao) throws Exception {
        // The condition is checked first, so one that already holds returns at once. 500 rounds of
        // 10 ms make the limit, and each round runs what worker threads posted to the main looper.
        for (int i = 0; !condicao.call(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    static String alertas(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // MainActivity sets a lone TextView as its content, so the first child of
        // android.R.id.content is the count.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    static MainActivity iniciar() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The count is set only after the bonus list has arrived and mostrarAlertas has run, so
        // this also waits for the offer dialog; if the GET fails, it times out.
        esperar(() -> alertas(activity).length() > 0);
        return activity;
    }

    private static TextView view(int id) {
        // Any later dialog, such as a message alert, becomes the latest one, so a test that clicks
        // more than once keeps the views it got first.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String mensagem() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startCountsUnseenBonusesAndOffersTheFirst() throws Exception {
        // With no seen IDs stored, both bonuses in the file count, and the first one listed, ID 7
        // as the sign-up test shows, is offered.
        assertEquals("2", alertas(iniciar()));
        assertEquals("Quero o guia", view(R.id.dialog_quero_aprender_fbutton).getText().toString());
        assertEquals(View.GONE, view(R.id.dialog_btn_quero_aprender_normal).getVisibility());
    }

    @Test
    public void startOffersNoneOnceSignedUp() throws Exception {
        prefs.edit().putBoolean("cadastro_email", true).commit();
        assertEquals("2", alertas(iniciar()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpPostsTheUserAndRecordsTheBonus() throws Exception {
        prefs.edit().putString("token", "tok-1").commit();
        final MainActivity activity = iniciar();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(R.id.etNome).setText("Ana");
        view(R.id.etEmail).setText("ana@exemplo.com");
        view(R.id.dialog_quero_aprender_fbutton).performClick();
        // The dialog closes and the flag is set before the server answers.
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("cadastro_email", false));

        // A count of "1" means bonus 7 was saved as seen and the list was reloaded; the analytics
        // POST comes from its own thread, so the test waits for both.
        esperar(() -> alertas(activity).equals("1") && backend.recebidos.containsKey("/analytics"));
        assertEquals("Cadastrado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("7;", prefs.getString("lista_bonus_visto", null));
        JSONObject usuario = new JSONObject(backend.recebidos.get("/email").get(0));
        assertEquals("Ana ana@exemplo.com 7 tok-1", usuario.getString("NOME") + " " + usuario.getString("EMAIL")
                + " " + usuario.getInt("ID_BONUS") + " " + usuario.getString("TOKEN_PUSH"));
        assertEquals("7", new JSONObject(backend.recebidos.get("/analytics").get(0)).getString("id"));
    }

    @Test
    public void signUpFailureIsNotShownAsSuccess() throws Exception {
        iniciar();
        // With the server down, the sign-up POST cannot connect, so the error message must appear
        // and the seen list must stay unset.
        backend.stop();
        view(R.id.etNome).setText("Ana");
        view(R.id.etEmail).setText("ana@exemplo.com");
        view(R.id.dialog_quero_aprender_fbutton).performClick();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Não foi possível concluir o cadastro.", mensagem());
        assertNull(prefs.getString("lista_bonus_visto", null));
    }

    @Test
    public void signUpRefusesBadEmailAndEmptyName() throws Exception {
        iniciar();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView nome = view(R.id.etNome);
        TextView email = view(R.id.etEmail);
        View quero = view(R.id.dialog_quero_aprender_fbutton);

        nome.setText("Ana");
        email.setText("ana@exemplo");
        quero.performClick();
        assertEquals("Este email não é válido, coloque um válido.", mensagem());

        nome.setText("");
        email.setText("ana@exemplo.com");
        quero.performClick();
        assertEquals("Por favor coloque um nome.", mensagem());
        assertTrue(dialog.isShowing());
        // recebidos holds only POSTs, so the GET made at start leaves it empty, and any refused
        // sign-up would have added an entry.
        assertTrue(backend.recebidos.isEmpty());
    }

    @Test
    public void naoVerOptsOut() throws Exception {
        iniciar();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opting out sets the same flag as signing up, so later updates offer nothing.
        dialog.findViewById(R.id.email_naoVer).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("cadastro_email", false));
    }

    private static void push(MyGcmListenerService service, String idItem, String alert) {
        Bundle data = new Bundle();
        data.putString("idItem", idItem);
        data.putString("alert", alert);
        // All values are strings, as in a push Bundle; the last test relies on the service parsing
        // idItem.
        data.putString("tipoNotificacao", "bonus");
        service.onMessageReceived("/topics/bonus", data);
    }

    private static String texto(ShadowNotificationManager manager) {
        // Exactly one notification must exist, so a second push has to replace the first rather
        // than add another.
        assertEquals(1, manager.size());
        return shadowOf(manager.getNotification(0)).getContentText().toString();
    }

    @Test
    public void pushNotifiesAndOffersItsBonus() throws Exception {
        // Marking 7 as seen makes the other bonus the start offer, so a later dialog for 7 can
        // only come from the push.
        prefs.edit().putString("lista_bonus_visto", "7;").commit();
        MainActivity activity = iniciar();
        assertEquals("1", alertas(activity));
        final Dialog primeiro = ShadowDialog.getLatestDialog();
        assertEquals("Quero a aula", view(R.id.dialog_btn_quero_aprender_normal).getText().toString());
        assertEquals(View.GONE, view(R.id.dialog_quero_aprender_fbutton).getVisibility());
        // Closing it lets a new dialog open, because mostrarAlertas skips the offer while one is
        // showing.
        primeiro.findViewById(R.id.dialog_email_close).performClick();

        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        ShadowNotificationManager manager = shadowOf(activity.getSystemService(NotificationManager.class));
        push(service, "7", "Novo bônus\nconfira");
        assertEquals("Novo bônus\nconfira", texto(manager));
        assertEquals("Novo bônus\nconfira", shadowOf(manager.getNotification(0)).getBigText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(manager.getNotification(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
        // The new offer comes through a background fetch, so the test waits for a dialog other
        // than the closed one; bonus 7 is offered even though it was seen, because the pending
        // push takes priority.
        esperar(() -> ShadowDialog.getLatestDialog() != primeiro);
        assertEquals("Quero o guia", view(R.id.dialog_quero_aprender_fbutton).getText().toString());

        push(service, "7", "Outro");
        assertEquals("Outro", texto(manager));
        try {
            // A non-numeric idItem throws NumberFormatException out of onMessageReceived and
            // leaves the earlier notification unchanged.
            push(service, "sete", "Nada");
            fail();
        } catch (NumberFormatException e) {
            assertEquals("Outro", texto(manager));
        }
    }
}
