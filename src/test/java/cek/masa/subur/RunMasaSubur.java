/*
 * Picks up the -D values through System.getProperty inside a Robolectric test method. Its static
 * helpers choose and pressBackAndAnswer are also what MasaSuburTest uses to drive the same
 * activity.
 */
package cek.masa.subur;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part for the README's start command: starts MasaSubur, picks the items given as
 * -Dmonth, -Dday, -Dyear and -Dcycle, presses button1 and prints what the screen shows; with
 * -Dback=Ya or -Dback=Tidak it then presses the back key and that dialog button. Not a test: the
 * test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunMasaSubur {

    /**
     * CHOICES[i] names the property for SPINNERS[i], so both arrays must keep the same order and
     * length.
     */
    private static final String[] CHOICES = { "month", "day", "year", "cycle" };
    private static final int[] SPINNERS = { R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4 };

    /** Selects the item with the given label, as a user's pick does. */
    static void choose(MasaSubur activity, int spinnerId, String label) {
        // Matches by the item's toString, and the first match wins. An unknown label throws
        // IllegalArgumentException, so a mistyped value fails the run instead of leaving the
        // default item.
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                // Selection listeners are reached only through queued main-looper work, so idling
                // makes the activity react before the caller reads the screen.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no item " + label);
    }

    /** Presses the back key, then the exit dialog's given button; returns that dialog. */
    static AlertDialog pressBackAndAnswer(MasaSubur activity, int button) {
        // Only a key-down event is sent, so this relies on the activity opening the dialog on the
        // down event alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Takes the newest dialog, so repeated presses always answer the one just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // The dialog's buttons answer through a posted message.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void run() {
        MasaSubur activity = Robolectric.buildActivity(MasaSubur.class).setup().get();
        for (int i = 0; i < CHOICES.length; i++) {
            String label = System.getProperty(CHOICES[i]);
            // With no property the spinner keeps its default first item, and that item is still
            // printed.
            if (label != null) {
                choose(activity, SPINNERS[i], label);
            }
            System.out.println(CHOICES[i] + ": " + ((Spinner) activity.findViewById(SPINNERS[i])).getSelectedItem());
        }
        activity.findViewById(R.id.button1).performClick();
        CharSequence result = ((TextView) activity.findViewById(R.id.text_result)).getText();
        // An empty result means the date was refused, so the latest toast text is printed instead.
        System.out.println(result.length() > 0 ? result : "toast: " + ShadowToast.getTextOfLatestToast());

        String back = System.getProperty("back");
        if (back != null) {
            AlertDialog dialog = pressBackAndAnswer(activity,
                    back.equals("Ya") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
            System.out.println(activity.isFinishing() ? "app closed" : "app still open");
        }
    }
}
