/*
 * Runs the app once by hand in the Robolectric test runner and prints what it shows.
 */
package prideno.com.flapprototipo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Starts the app (mvn -B test -Dtest=Start): the back-end stand-in on port 8080 with
 * stubs/bonus.json, then MainActivity. Prints the count it shows and the bonus it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend(8080, "stubs/bonus.json");
        // iniciar waits until the count is set, and by then mostrarAlertas has already opened the
        // offer dialog that is read next.
        System.out.println("Bônus não vistos: " + MainActivityTest.alertas(MainActivityTest.iniciar()));
        System.out.println("EmailDialog: " + ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.email_wvText)).getText());
        backend.stop();
    }
}
