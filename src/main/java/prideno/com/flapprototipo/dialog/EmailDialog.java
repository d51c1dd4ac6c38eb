/*
 * Shows a bonus sign-up form that collects a name and e-mail, sends them with the stored push
 * token to the back end and records the outcome in the default shared preferences. A caller
 * constructs the dialog and must call loadItens before showing it, because that method sets the
 * no-title feature, inflates the layout and wires the controls. The register button validates the
 * input, hands a Usuario to postEmail and closes the dialog. postEmail's callback then reports the
 * result on the activity's UI thread and, on success, appends the bonus id to the seen list
 * through salvarBonusVistos.
 */
package prideno.com.flapprototipo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import prideno.com.flapprototipo.R;
import prideno.com.flapprototipo.act.MainActivity;
import prideno.com.flapprototipo.bean.Bonus;
import prideno.com.flapprototipo.bean.Usuario;
import prideno.com.flapprototipo.dao.AnalyticsDAO;
import prideno.com.flapprototipo.dao.ConteudoDAO;
import prideno.com.flapprototipo.listener.BeanAdapter;
import prideno.com.flapprototipo.utils.HtmlUtils;
import prideno.com.flapprototipo.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import info.hoang8f.widget.FButton;

import org.json.JSONException;

public class EmailDialog extends Dialog {


    public EmailDialog(Context context) {
        super(context);
    }

    public EmailDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected EmailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Html.fromHtml turns the HTML text into styled text, and HtmlUtils acts as the tag handler
     * for tags fromHtml does not handle itself.
     */
    private SpannableString spannar(String texto) {
        return new SpannableString(Html.fromHtml(texto, null, new HtmlUtils()));
    }

    /**
     * Kept for the alerts and for postEmail's callback, which can run after this dialog has been
     * dismissed.
     */
    Activity activity;
    private Bonus bonus;

    /**
     * Call once, before show(): requestWindowFeature has to run before setContentView, and Android
     * throws AndroidRuntimeException if it is requested after the content is set.
     */
    public void loadItens(final Bonus bonus, final Activity activity) {
        this.activity = activity;
        this.bonus = bonus;
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Keeps the keyboard hidden when the dialog opens, even though the form has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.dialog_email);

        // Back cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        final TextView tvTexto = (TextView) findViewById(R.id.email_wvText);

        final EditText etEmail = (EditText) findViewById(R.id.etEmail);
        final EditText etNome = (EditText) findViewById(R.id.etNome);

        Button btnQuero;


        // The color string picks which of two buttons in the layout is shown. A value such as
        // "#FF0000" shows the FButton, tinted with that color and given a shadow of "#88FF0000",
        // the same color with alpha 0x88. Any other value shows the plain button with its default
        // style. An eight-digit color would become ten hex digits, which Color.parseColor rejects
        // with IllegalArgumentException.
        if (bonus.getBTN_COLOR().startsWith("#")) {
            btnQuero = (FButton) findViewById(R.id.dialog_quero_aprender_fbutton);
            btnQuero.setVisibility(View.VISIBLE);
            ((FButton) btnQuero).setButtonColor(Color.parseColor(bonus.getBTN_COLOR()));
            ((FButton) btnQuero).setShadowColor(Color.parseColor(bonus.getBTN_COLOR().replace("#", "#88")));
        } else {
            btnQuero = (Button) findViewById(R.id.dialog_btn_quero_aprender_normal);
            btnQuero.setVisibility(View.VISIBLE);
        }


        ImageView ivPular = (ImageView) findViewById(R.id.ivPular);


        ScrollView view = (ScrollView) findViewById(R.id.dialog_scrollView);
        LinearLayout layout = (LinearLayout) findViewById(R.id.email_lBG);


        SimpleDraweeView ivBG = (SimpleDraweeView) findViewById(R.id.email_ivbg);
        SimpleDraweeView ivLogo = (SimpleDraweeView) findViewById(R.id.bonus_logo);



        // btnQuero is whichever of the two variants the branch above made visible.
        btnQuero.setText(bonus.getBTN_TEXT());


        ImageLoader.loadImagemFresco(ivBG, bonus.getIMG_BACKGROUND());
        ImageLoader.loadImagemFresco(ivLogo, bonus.getIMG_LOGO());


        ivLogo.setAdjustViewBounds(true);
        ivLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        tvTexto.setText(spannar(bonus.getDESCRICAO()));


        btnQuero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is checked first; the name is checked only once the e-mail passes.
                String email = etEmail.getText().toString();
                String nome = etNome.getText().toString();
                if (email.contains("@") && email.contains(".")) {
                    if (nome.length() > 0) {
                        Usuario usuario = new Usuario();
                        usuario.setATIVO(true);
                        usuario.setEMAIL(email);
                        usuario.setNOME(nome);
                        usuario.setTIPO_ID_DEVICE("ANDROID");
                        usuario.setID_BONUS(bonus.getID());

                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EmailDialog.this.getContext());
                        // Returns null when no token was ever saved under "token"; the user is
                        // then sent without a push token.
                        String tokenGuardado = sharedPref.getString("token", null);
                        if (tokenGuardado != null) {
                            usuario.setTOKEN_PUSH(tokenGuardado);
                        }

                        // Returns before the server answers; the outcome arrives later in
                        // postEmail's callback.
                        postEmail(usuario);

                        // Dismissing now does not affect that callback, because it uses only
                        // activity and bonus, not this dialog's views.
                        dismiss();


                        SharedPreferences.Editor edit = sharedPref.edit();

                        // The flag is written as soon as the request is sent, before the server
                        // answers, so it is true even if registration later fails.
                        edit.putBoolean("cadastro_email", true);
                        edit.commit();
                    } else {
                        new AlertDialog.Builder(activity).
                                setMessage("Por favor coloque um nome.")
                                .show();
                    }
                } else {
                    new AlertDialog.Builder(activity).
                            setMessage("Este email não é válido, coloque um válido.")
                            .show();
                }
            }
        });

        // Closes the dialog without writing "cadastro_email".
        ivPular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvNaoQueroVerMais = (TextView) findViewById(R.id.email_naoVer);

        // Writes the same "cadastro_email" flag as a registration, but sends nothing.
        tvNaoQueroVerMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EmailDialog.this.getContext());
                SharedPreferences.Editor edit = sharedPref.edit();

                edit.putBoolean("cadastro_email", true);
                edit.commit();
                dismiss();
            }
        });

        // The close icon behaves like the skip icon: it dismisses the dialog without writing any
        // preference.
        ImageView ivClose = (ImageView) findViewById(R.id.dialog_email_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * If ConteudoDAO throws JSONException, it is only printed, so no callback runs and the user
     * sees no result alert.
     */
    private void postEmail(final Usuario usuario) {
        try {
            ConteudoDAO dao = new ConteudoDAO();

            dao.postEmail(usuario, new BeanAdapter() {
                @Override
                public void getResponseEmail(boolean sended) {
                    // The handling is moved to the activity's UI thread, so the AlertDialogs are
                    // built there whichever thread the DAO calls back on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The success message, bookkeeping and analytics run only when the
                            // back end took the e-mail. The cast below requires the dialog to be
                            // loaded from a MainActivity.
                            if (!sended) {
                                new AlertDialog.Builder(activity)
                                        .setMessage("Não foi possível concluir o cadastro.")
                                        .show();
                                return;
                            }
                            new AlertDialog.Builder(activity)
                                    .setMessage("Parabéns!\nVocê se cadastrou com sucesso em nossa lista VIP! Te enviei um e-mail dando as boas vindas.\n" +
                                            "Te encontro lá, grande abraço.")
                                    .setTitle("Cadastrado")
                                    .setNeutralButton("Ok!", null)
                                    .show();

                            ((MainActivity) activity).updateAlerts();
                            // The bonus is marked as seen only on a successful registration.
                            salvarBonusVistos(bonus);
                            AnalyticsDAO analyticsDAO = new AnalyticsDAO(activity);

                            analyticsDAO.postBonusRegister(""+bonus.getID(), bonus.getTITULO(), 0.0);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the id and a ';' to the "lista_bonus_visto" string: "" becomes "12;", then "12;7;".
     * There is no duplicate check, so registering for the same bonus again appends its id again.
     */
    private void salvarBonusVistos(Bonus bonus) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        String listaBV = sharedPref.getString("lista_bonus_visto", "");

        listaBV += "" + bonus.getID() + ";";


        SharedPreferences.Editor edit = sharedPref.edit();

        edit.putString("lista_bonus_visto", listaBV);

        // commit writes to storage synchronously, on the UI thread here.
        edit.commit();
    }
}
