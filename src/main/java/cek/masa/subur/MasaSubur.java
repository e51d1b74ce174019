/*
 * Computes an estimated ovulation date from a month, day, year and cycle length chosen in four
 * spinners, shows it as text, and loads banner and interstitial ads. onCreate fills the spinners
 * from array resources and wires their listeners. The month and year listeners turn the selection
 * into month_id, leap_year and the February entry of month_days_array, and every spinner listener
 * clears the previous result. The button's click listener reads day, year and cycle again, checks
 * the day against the month, then adds cycle minus 14 to the day and rolls over into the next
 * month or year. Pressing back shows the interstitial and asks before finishing.
 */
package cek.masa.subur;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MasaSubur extends Activity  {
	
	boolean CalculationDone = false;
	int cycle=17;
	int day=1;
	boolean leap_year = false;
	
	/**
	 * Reads day, year and cycle straight from the spinners on each click, but takes the month and
	 * February's length from fields the spinner listeners maintain, so those listeners must
	 * already have run for the current selection.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener(){
	    public void onClick(View v) {
	        Spinner spinner2 = (Spinner) findViewById(R.id.spinner2);
	        day = Integer.parseInt(spinner2.getSelectedItem().toString());
	        
	        Spinner spinner3 = (Spinner) findViewById(R.id.spinner3);
	        year_id = Integer.parseInt(spinner3.getSelectedItem().toString());
	        
	        Spinner spinner4 = (Spinner) findViewById(R.id.spinner4);
	        cycle = Integer.parseInt(spinner4.getSelectedItem().toString());

	        // Validity of Inputs.
	        int year=year_id, month=month_id;
	        // Rejects days that do not exist in February under the current leap flag, returning
	        // early with a toast so no result text is written.
	        if(leap_year){
	    		if(month == 2 && day>29){ // if leap_year and month=feb but day>=30.
	    			Toast toast = Toast.makeText(MasaSubur.this, "Masukkan Tanggal Valid untuk Bulan", Toast.LENGTH_SHORT);
	    			toast.show();
	    			return;
	    		}
	    	}else{
	    		if(month == 2 && day>28){ // if !leap_year and month==feb but day>=29. 
	    			Toast toast = Toast.makeText(MasaSubur.this, "Masukkan Tanggal Valid Untuk Bulan Di Tahun Kabisat", Toast.LENGTH_SHORT);
	    			toast.show();
	    			return;
	    		}
	    	}
	        // Months with 30 days reject day 31; other months are not checked here.
	        if(month == 4 || month == 6 || month == 9 || month == 11){ // if month has 30 days and day==31.
	        	if(day>30){
	        		Toast toast = Toast.makeText(MasaSubur.this, "Masukkan Tanggal Valid untuk bulan sekarang", Toast.LENGTH_SHORT);
	        		toast.show();
	        		return;
	        	}
	        }
	        // The chosen day plus cycle minus 14. For example, day 20 with cycle 28 in January
	        // gives 34, which exceeds 31, so the result becomes 3 Feb. The same overflow in
	        // December moves to January of the following year.
	        ovulation = day-14+cycle;
	        // Compares against the chosen month's length, whose February entry the year listener
	        // keeps at 28 or 29.
	        if(ovulation>month_days_array[month-1]){
	        	ovulation -= month_days_array[month-1];
	        	if((++month)>12){
	        		year+=1;
	        		month=1;
	        	}
	        }
	        TextView txt_result = (TextView)findViewById(R.id.text_result);
	        txt_result.setText("Tanggal Masa Ovulasi : "+Integer.toString(ovulation)+" "+month_name_array[month-1]+" "+Integer.toString(year));
	    }
	};
	/**
	 * Days per month, indexed by month number minus one. The year listener rewrites index 1, so
	 * this is instance state shared with the click handler.
	 */
	int[] month_days_array = { 31,28,31,30,31,30,31,31,30,31,30,31 }; // feb=29 for leap year.
	int month_id = 1;
	String[] month_name_array = { "Jan","Feb","Mar","Apr","Mei","Jun","Jul","Agu","Sep","Okt","Nov","Des" };
	int ovulation=0;
	int year_id=0;
	public static boolean isAdActivated=true;
	/**
	 * Minutes since strDateToActivate, or -1 when never computed or unparsable. Being static like
	 * isAdActivated, it lasts for the process rather than one activity instance.
	 */
	public static int minsToActivate=-1;
	String strDateToActivate= "2013-11-27 11:00:00"; //("yyyy-MM-dd HH:mm:ss");
	private InterstitialAd interstitial;
	
	/**
	 * Returns whole minutes from the given time to now, parsed with the yyyy-MM-dd HH:mm:ss
	 * pattern in the default time zone. The result is negative while that time is ahead and -1 on
	 * a parse error. Integer division truncates toward zero, so 30 seconds before the time already
	 * yields 0.
	 */
	public int getDaysToActivate(String strDateToActivate)
	{
			           
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
	    Date currentDate = new Date();
	    int differenceMins=0;
		   try {
			 Date dDate = formatter.parse(strDateToActivate);
			 
			 //Get difference in minutes.
			 differenceMins = (int)((currentDate.getTime() - dDate.getTime())/(1000*60));
			 
		   } catch (ParseException e) 
		   {
			  
			e.printStackTrace();
			differenceMins = -1;
		   }	
		return differenceMins;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.main);
		
		// Minutes elapsed since the activation date, only needed while ads are off.
		if(isAdActivated==false)
		{
			minsToActivate = getDaysToActivate(strDateToActivate);
		}
		
		// Ads and the whole screen setup below, including the spinners and the calculate button,
		// run only when ads are already on or at least zero minutes have passed. Setting the flag
		// lets later creations skip the date check.
		if(minsToActivate > -1 || isAdActivated)
		{
			isAdActivated = true;
		
		getWindowManager().getDefaultDisplay().getWidth();
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
		
		//interstitial
		interstitial = new InterstitialAd(MasaSubur.this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    AdRequest interstitialRequest = new AdRequest.Builder().build();
	    // Reloads after each close so the next back press has an ad ready; load success and
	    // failure are ignored.
	    interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {

	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {

	        }

	        @Override
	        public void onAdClosed() {

	            AdRequest adRequest = new AdRequest.Builder().build();
	            interstitial.loadAd(adRequest);

	        }
	    });
	    interstitial.loadAd(interstitialRequest);
		
		
		Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.month_array, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter1);
		// Maps the selected label to a month number 1 to 12 using the same strings as
		// month_name_array; a label matching none leaves month_id unchanged. Clearing the result
		// keeps an answer for the old month from showing.
		AdapterView.OnItemSelectedListener spinner1Listener = new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        TextView txt_result = (TextView)findViewById(R.id.text_result);
		        txt_result.setText("");
		    	Spinner spinner = (Spinner) findViewById(R.id.spinner1);
		    	if (spinner.getSelectedItem().equals("Jan"))
		        {
		    		month_id=1;
		        }
		        if (spinner.getSelectedItem().equals("Feb"))
		        {
		        	month_id=2;
		        }
		        if (spinner.getSelectedItem().equals("Mar"))
		        {
		        	month_id=3;
		        }
		        if (spinner.getSelectedItem().equals("Apr"))
		        {
		        	month_id=4;
		        }
		        if (spinner.getSelectedItem().equals("Mei"))
		        {
		        	month_id=5;
		        }
		        if (spinner.getSelectedItem().equals("Jun"))
		        {
		        	month_id=6;
		        }
		            if (spinner.getSelectedItem().equals("Jul"))
		        {
		        	month_id=7;
		        }
		            if (spinner.getSelectedItem().equals("Agu"))
		        {
		        	month_id=8;
		        }
		            if (spinner.getSelectedItem().equals("Sep"))
		        {
		        	month_id=9;
		        }
		            if (spinner.getSelectedItem().equals("Okt"))
		        {
		        	month_id=10;
		        }
		            if (spinner.getSelectedItem().equals("Nov"))
		        {
		        	month_id=11;
		        }
		        if (spinner.getSelectedItem().equals("Des"))
		        {
		        	month_id=12;
		        }
		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		};
		spinner1.setOnItemSelectedListener(spinner1Listener);
		
		Spinner spinner2 = (Spinner) findViewById(R.id.spinner2);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.day_array, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		// Seeds day from the initial selection; parseInt throws if the resource entry is not a
		// plain integer. The click handler reads it again anyway.
		day = Integer.parseInt(spinner2.getSelectedItem().toString());
		AdapterView.OnItemSelectedListener spinner2Listener = new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        TextView txt_result = (TextView)findViewById(R.id.text_result);
		        txt_result.setText("");
		        
		       
		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		};
		spinner2.setOnItemSelectedListener(spinner2Listener);
		
		Spinner spinner3 = (Spinner) findViewById(R.id.spinner3);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.year_array, android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adapter3);
		year_id = Integer.parseInt(spinner3.getSelectedItem().toString());
		// For the years 2010 to 2020, sets leap_year and February's entry in the shared
		// month_days_array, which the click handler reads. Any other label leaves both as they
		// were.
		AdapterView.OnItemSelectedListener spinner3Listener = new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        TextView txt_result = (TextView)findViewById(R.id.text_result);
		        txt_result.setText("");
		        Spinner spinner = (Spinner) findViewById(R.id.spinner3);
		        if (spinner.getSelectedItem().equals("2010"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2011"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2012"))
		        {
		        	leap_year = true;
		        	month_days_array[1]=29;
		        }
		        if (spinner.getSelectedItem().equals("2013"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2014"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2015"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2016"))
		        {
		        	leap_year = true;
		        	month_days_array[1]=29;
		        }
		        if (spinner.getSelectedItem().equals("2017"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2018"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2019"))
		        {
		        	leap_year = false;
		        	month_days_array[1]=28;
		        }
		        if (spinner.getSelectedItem().equals("2020"))
		        {
		        	leap_year = true;
		        	month_days_array[1]=29;
		        }
		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		};
		spinner3.setOnItemSelectedListener(spinner3Listener);

		Spinner spinner4 = (Spinner) findViewById(R.id.spinner4);
		ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.cycle_day_array, android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner4.setAdapter(adapter4);
		// Seeds cycle from the initial selection, the same way as day above.
		cycle = Integer.parseInt(spinner4.getSelectedItem().toString());
		AdapterView.OnItemSelectedListener spinner4Listener = new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		        TextView txt_result = (TextView)findViewById(R.id.text_result);
		        txt_result.setText("");
		    }

		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		};
		spinner4.setOnItemSelectedListener(spinner4Listener);


		
		Button buttonCalculate = (Button) findViewById(R.id.button1);
		buttonCalculate.setOnClickListener(mClickListener);
		}
	}
	//exit app.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Intercepts the back key to show the interstitial and then a confirmation dialog instead
		// of leaving immediately.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			interstitial.show();
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			build.setCancelable(false);
		    build.setIcon(R.drawable.iconhamil);
			build.setTitle(R.string.app_name);
			build.setMessage("Tutup Aplikasi?");
			build.setPositiveButton("Ya", new DialogInterface.OnClickListener(){
			
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
					}
			});
			build.setNegativeButton("Tidak", new DialogInterface.OnClickListener(){
			
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					}
			});
			AlertDialog alert = build.create();
		    alert.show();
			// Returning true consumes the back press, so the activity is not finished by default;
			// only the Ya button ends it.
			return true;
		}
		
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Ends the activity; it is called only from the confirmation dialog's positive button.
	 */
	private void exit(){
		finish();
	}

}
