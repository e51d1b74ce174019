/*
 * Drives MasaSubur under Robolectric through its four spinners, button1 and text_result. The tests
 * check the ovulation date it prints, its toast refusal of impossible dates, the clearing of the
 * result on any new pick, the back-key exit dialog and the holding back of setup until an
 * activation date. JUnit builds a new instance per test, so each test gets its own activity from
 * the field initializer. Items are picked through RunMasaSubur.choose, which idles the main looper
 * so the activity reacts before the next step. MasaSubur's static fields outlive any one activity,
 * so they are reset after every test.
 */
package cek.masa.subur;

import static cek.masa.subur.RunMasaSubur.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasaSuburTest {

    private final MasaSubur activity = Robolectric.buildActivity(MasaSubur.class).setup().get();

    /**
     * Puts the statics back because the activation test sets isAdActivated to false, and the next
     * test's activity would otherwise be built held back.
     */
    @After
    public void restoreActivation() {
        MasaSubur.isAdActivated = true;
        MasaSubur.minsToActivate = -1;
    }

    /**
     * Picks all four items first and clicks last, because any later pick clears the result; an
     * empty return means the date was refused.
     */
    private String estimate(String month, String day, String year, String cycle) {
        choose(activity, R.id.spinner1, month);
        choose(activity, R.id.spinner2, day);
        choose(activity, R.id.spinner3, year);
        choose(activity, R.id.spinner4, cycle);
        activity.findViewById(R.id.button1).performClick();
        return result();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.text_result)).getText().toString();
    }

    private String selected(int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /**
     * Before any click the spinners sit at their first items (Jan, 1, 2010, 21) and the result is
     * empty.
     */
    @Test
    public void startFillsTheSpinnersWithTheirFirstItems() {
        assertEquals("Jan", selected(R.id.spinner1));
        assertEquals("1", selected(R.id.spinner2));
        assertEquals("2010", selected(R.id.spinner3));
        assertEquals("21", selected(R.id.spinner4));
        assertEquals(12, ((Spinner) activity.findViewById(R.id.spinner1)).getCount());
        assertFalse(((Button) activity.findViewById(R.id.button1)).getText().toString().isEmpty());
        assertEquals("", result());
    }

    /**
     * Trace for 28 days: 28 - 14 = 14 days on, so 10 Mar gives 24 Mar, 25 Jan gives 8 Feb, and 25
     * Des 2014 rolls both month and year into 8 Jan 2015.
     */
    @Test
    public void estimateCountsOneCycleLessFourteenDaysAndRollsOver() {
        assertEquals("Tanggal Masa Ovulasi : 24 Mar 2014", estimate("Mar", "10", "2014", "28"));
        assertEquals("Tanggal Masa Ovulasi : 8 Feb 2014", estimate("Jan", "25", "2014", "28"));
        assertEquals("Tanggal Masa Ovulasi : 8 Jan 2015", estimate("Des", "25", "2014", "28"));
    }

    /**
     * The toast count is what proves a refusal, since a new pick alone already empties the result.
     * 2013 is not a leap year and 2012 is, so 29 Feb 2012 plus 14 days gives 14 Mar with no new
     * toast. 30 Feb is refused even in a leap year.
     */
    @Test
    public void dateCheckRefusesDaysThatTheMonthLacks() {
        assertEquals("", estimate("Apr", "31", "2014", "28"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", estimate("Feb", "29", "2013", "28"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Tanggal Masa Ovulasi : 14 Mar 2012", estimate("Feb", "29", "2012", "28"));
        assertEquals("", estimate("Feb", "30", "2012", "28"));
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void choosingAnotherItemOnAnySpinnerClearsTheResult() {
        int[] spinners = { R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4 };
        String[] others = { "Feb", "2", "2011", "22" };
        // Each pass clicks first so there is a result to clear. Every item in others differs from
        // the current one, because a Spinner gives no selection callback when the position does
        // not change. The changed items still form a valid date (2 Feb 2011), so later clicks
        // still fill the result.
        for (int i = 0; i < spinners.length; i++) {
            activity.findViewById(R.id.button1).performClick();
            assertFalse(result().isEmpty());
            choose(activity, spinners[i], others[i]);
            assertEquals("", result());
        }
    }

    /**
     * Also checks that answering either button dismisses the dialog.
     */
    private void pressBackAndAnswer(int button) {
        AlertDialog dialog = RunMasaSubur.pressBackAndAnswer(activity, button);
        assertEquals("Tutup Aplikasi?", shadowOf(dialog).getMessage().toString());
        assertEquals("Cek Masa Subur", shadowOf(dialog).getTitle().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        pressBackAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        // A second back press opens a new dialog, and the helper answers the latest one.
        pressBackAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activationDateCountsMinutesAndHoldsTheScreenBack() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long now = new Date().getTime();
        // 90 min 30 s back is 90.5 minutes, and getDaysToActivate returns 90, so it counts minutes
        // and drops the part minute.
        String past = format.format(new Date(now - (90 * 60 + 30) * 1000L));
        // 24 h 30 s ahead is 1440.5 minutes, which gives -1440: the count is truncated toward
        // zero, not floored to -1441.
        String ahead = format.format(new Date(now + (24 * 60 * 60 + 30) * 1000L));
        assertEquals(90, activity.getDaysToActivate(past));
        assertEquals(-1440, activity.getDaysToActivate(ahead));
        // A string the yyyy-MM-dd HH:mm:ss pattern cannot read gives -1.
        assertEquals(-1, activity.getDaysToActivate("27-11-2013"));

        MasaSubur.isAdActivated = false;
        ActivityController<MasaSubur> held = Robolectric.buildActivity(MasaSubur.class);
        // Set before setup(), because buildActivity does not run onCreate yet; with a future date
        // the spinners get no adapter and the flag stays false.
        held.get().strDateToActivate = ahead;
        held.setup();
        assertNull(((Spinner) held.get().findViewById(R.id.spinner1)).getAdapter());
        assertFalse(MasaSubur.isAdActivated);

        ActivityController<MasaSubur> due = Robolectric.buildActivity(MasaSubur.class);
        due.get().strDateToActivate = past;
        due.setup();
        assertNotNull(((Spinner) due.get().findViewById(R.id.spinner1)).getAdapter());
        assertTrue(MasaSubur.isAdActivated);
    }
}
