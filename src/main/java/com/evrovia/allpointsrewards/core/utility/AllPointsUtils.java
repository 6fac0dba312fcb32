/*
 * Static helpers shared across the app. One group resets and updates the location flags in
 * AppState and the UserLocation singleton. Another reads and writes the SearchKeyword table
 * through dbHelper using hand-built SQL. Others format dates, durations and density buckets, write
 * files under a relative sdcard path, size list views and add spacers, and build and post
 * feedback, notification and device-token requests through the app's Volley queue. Most methods
 * change static state in AppState or AllPointRewardsApplication, so their effects outlive the
 * call.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.presenters.AppActions;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.environment.AppEnvironment;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.core.utility.cache.CacheWriter;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.AboutUs;
import com.evrovia.allpointsrewards.model.DashBoardCounts;
import com.evrovia.allpointsrewards.model.DefaultMessageRequest;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.FeedBackFormEntity;
import com.evrovia.allpointsrewards.model.FeedBackRequest;
import com.evrovia.allpointsrewards.model.FileInfo;
import com.evrovia.allpointsrewards.model.GpnNotificationRequest;
import com.evrovia.allpointsrewards.model.ProductFavoriteRatingResponse;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.circlekarizona.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public final class AllPointsUtils {
	/**
	 * Must be assigned before any keyword search, insert or count; those methods use it without a
	 * null check.
	 */
	public static KeywordDatabaseHelper dbHelper;
	/**
	 * Starts out as an AdConversionTask bound to this instance; nothing here starts it, so the
	 * caller must execute it.
	 */
	public AsyncTask<String, Void, Void> backgroundTask;
	
	public AllPointsUtils()
	{
		// An AsyncTask can run only once, so each AllPointsUtils gets its own.
		this.backgroundTask = new AdConversionTask(this);
	}

	/**
	 * Clears the tracking flags, the cached environment and the place, deal and category
	 * selections, but leaves UserLocation untouched; afterwards readers of those selections see
	 * null.
	 */
	public static void resetGlobalState()
	{
		AppState.isTrackingLocation = false;
		AppState.isLocationUpdating = false;
		// Clearing this makes cacheContentFiles fetch the AppEnvironment again on its next call.
		AllPointRewardsApplication.environment = null;

		AppState.selectedPlace = null;
		AppState.selectedDeal = null;
		AppState.selectedCategory = null;

		AppState.locationNotified = false;
	}

	/**
	 * Unlike updateLocationState it needs no context and copies the obtained location itself. A
	 * missing UserLocation or a missing obtained location still counts as success, since only an
	 * exception returns false.
	 */
	public static boolean refreshUserLocation ()
	{
		boolean isSuccessful = false;
		try
		{
			// Flags are cleared before the last obtained fix is restored as the current location.
			// Returns false only if an exception is thrown.
			AppState.locationFixed = false;
			AppState.userLocationChanged = false;
			AppState.locationNotified = false;
			AppState.hasUserLocation = false;
			AppState.locationTrackingOn = false;
			AppState.locationSyncPending = false;

			AppState.locationSaved = false;

			UserLocation userLocation = UserLocation.getUserLocationObject();

			if ( userLocation != null )
			{
				Location obtainedLocation = userLocation.getObtainedLocation();

				// A null obtained location leaves the previous current location in place rather
				// than clearing it.
				if ( obtainedLocation != null )
					userLocation.setCurrentApplicationLocation(obtainedLocation);
			}
			isSuccessful = true;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return isSuccessful;
	}

	public static boolean hasConnectedNetwork( final Context context )
	{
		boolean isConnected = false;

		try
		{
			// Returns true as soon as any network reports connected, and false on any exception.
			ConnectivityManager connectivityManager = ( ConnectivityManager ) context.getSystemService( Activity.CONNECTIVITY_SERVICE );

			connectivityManager.setNetworkPreference( ConnectivityManager.TYPE_WIFI );

			NetworkInfo[] availableNetworks = connectivityManager.getAllNetworkInfo();

			// A null array from getAllNetworkInfo ends the loop at once.
			for ( int i = 0; ( availableNetworks != null ) && ( i < availableNetworks.length ); i++ )
			{
				if ( availableNetworks[ i ].isConnected() )
					return true;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// isConnected is never set to true, so a true result comes only from the early return
		// inside the loop.
		return isConnected;
	}

	/**
	 * Where refreshUserLocation copies the location itself, this delegates to
	 * setUserLocationToObtainedLocation with the context; getUserLocationObject must not return
	 * null here.
	 */
	public static void updateLocationState ( Context context )
	{
		// A null context leaves both the location and the flags untouched.
		if ( context != null )
		{
			// With a fix flagged but no obtained location, the current location is cleared instead
			// of copied.
			if ( AppState.locationFixed && ( UserLocation.getUserLocationObject().getObtainedLocation() == null ) )
				UserLocation.getUserLocationObject().setCurrentApplicationLocation(null);
			else
				UserLocation.getUserLocationObject().setUserLocationToObtainedLocation( context );

			// The flags are cleared after the location is settled, whichever branch ran.
			AppState.locationFixed = false;
			AppState.userLocationChanged = false;
			AppState.hasUserLocation = false;
			AppState.locationNotified = false;
			AppState.locationTrackingOn = false;
			AppState.locationSyncPending = false;
			AppState.locationSaved = false;
		}
	}

	/**
	 * Returns true only when the new point differs from the current application location after
	 * rounding; every location flag is then set together.
	 */
	public static boolean updateCurrentLocation ( double latitude, double longitude, Context context )
	{
		boolean isUpdated = false;

		/* Grab the original user location object and set it to the latitude and longitude */
		UserLocation userLocationObject= UserLocation.getUserLocationObject();
		// getUserLocationObject must be non-null here, since its result is read without a check.
		Location currentApplicationLocation = userLocationObject.getCurrentApplicationLocation();
		// Replaced on every call, then filled from the saved preference location if one exists;
		// otherwise it keeps the default coordinates of a new Location.
		AppState.lastObtainedLocation = new Location("");

		if(UserLocation.getUserLocationObject() !=null)
		{
			Location location = AppPreferences.getUserLocation(context);
			if(location !=null)
			{
				AppState.lastObtainedLocation.setLongitude(location.getLongitude());
				AppState.lastObtainedLocation.setLatitude(location.getLatitude());
			}
		}


		 /*Get the distance between old location and new location latitude and longitude
		 * in meters*/
		Float distance = 0.0F;

		if( currentApplicationLocation!= null )
		{
			// The string from distanceInMiles is parsed back into a Float of miles, e.g. "1.5",
			// before the meter conversion below.
			distance = Float.valueOf( distanceInMiles( latitude, longitude, currentApplicationLocation.getLatitude(), currentApplicationLocation.getLongitude() ) );
		}
		else
		{
			// With no current location the distance is taken from latitude 0, longitude 0, so
			// almost any first fix counts as a move.
			distance = Float.valueOf( distanceInMiles( latitude, longitude, 0.0D, 0.0D ) );
		}

		// distanceInMiles rounds to two decimals before this conversion, so any move under about
		// 0.005 miles (roughly 8 m) comes back as 0 and leaves the location unchanged.
		distance *= 1609.344F;

		/*Update current location if distance is not zero*/
		if( distance > 0 )
		{
			// The existing Location is edited in place, so any holder of the same object sees the
			// new coordinates at once.
			if( currentApplicationLocation != null )
			{
				currentApplicationLocation.setLatitude( latitude );
				currentApplicationLocation.setLongitude( longitude );
			}
			else
			{
				// A new Location gets only latitude and longitude; accuracy, time and the other
				// fields stay at their defaults.
				currentApplicationLocation = new Location("");

				currentApplicationLocation.setLatitude(  latitude );
				currentApplicationLocation.setLongitude( longitude );
			}

			// Written back so that UserLocation also holds the Location created in the null case.
			userLocationObject.setCurrentApplicationLocation( currentApplicationLocation );

			isUpdated = true;

			AppState.userLocationChanged = true;

			AppState.hasUserLocation = true;
			AppState.locationNotified = true;
			AppState.locationSaved = true;
			AppState.locationTrackingOn = true;
			AppState.locationSyncPending = true;

			AppState.locationFixed = true;

			// Pending place requests were built for the old position, so they are cancelled once
			// the location really moves.
			AllPointRewardsApplication.getInstance().cancelPlaceRequests();
		}

		return isUpdated;
	}

	/**
	 * Joins year, month and day with "/", padding a one-digit month or day to two digits; month 12
	 * and day 5 give "/12/05" after the year.
	 */
	public static String formatDate( int year, int month, int day )
	{
		String formattedDate = "";

		formattedDate = String.valueOf( year );

		// log10 + 1 counts the digits, so only 1 to 9 get a leading zero. Month 3 and day 14
		// append "/03/14" after the year.
		int monthDigits = ( int ) ( Math.log10( month ) + 1 );

		// log10(0) is negative infinity, which casts to Integer.MIN_VALUE, so month 0 is written
		// as "/0"; a negative month gives NaN, which casts to 0, and is written unpadded.
		if( monthDigits == 1 )
			formattedDate += "/0" + String.valueOf( month );
		else
			formattedDate += "/" + String.valueOf( month );

		int dayDigits = ( int ) ( Math.log10( day ) + 1 );

		if( dayDigits  == 1)
			formattedDate += "/0" + String.valueOf( day );
		else
			formattedDate += "/" + String.valueOf( day );

		return formattedDate;
	}


	/**
	 * Returns the distance between the two points in miles as text with at most two decimals;
	 * callers parse it back into a number.
	 */
	private static String distanceInMiles( double latitude1, double longitude1, double latitude2, double longitude2 )
	{
		float[] distance  = new float[ 2 ];
		// Element 0 receives the distance in meters and element 1 the initial bearing, which is
		// not used here.
		Location.distanceBetween( latitude1, longitude1, latitude2, longitude2, distance );

		// The result is parsed back with Float.valueOf, so it must not depend on the device locale
		DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols( Locale.US ));

		// distanceBetween writes meters into element 0. For example, 3218.688 m becomes "2" and
		// 2414.016 m becomes "1.5".
		return df.format( distance[ 0 ] / 1609.344F );
	}

	/**
	 * Writes the default-messages list and the about-us list to their cache paths through one
	 * CacheWriter, saved by the application-wide AppEnvironment.
	 */
	public static void cacheContentFiles( Context context, ArrayList< AboutUs > aboutUsList, ArrayList< DefaultMessages > defaultMessagesList )
	{
		/*Write dynamic files to cache*/
		ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();

		// getGooglePlaceApiKey later reads this default-messages file back under the same resource
		// name.
		fileList.add( new FileInfo( CacheFiles.getCachePath( context, context.getString( R.string.defaultMessagesDetail  ) ), defaultMessagesList ) );
		fileList.add( new FileInfo( CacheFiles.getCachePath( context, context.getString( R.string.aboutUsDetail ) ), aboutUsList ) );

		CacheWriter writer = new CacheWriter( fileList );

		// Recreated lazily, since resetGlobalState sets it to null.
		if ( AllPointRewardsApplication.environment == null )
			AllPointRewardsApplication.environment = AppEnvironment.getInstance();

		AllPointRewardsApplication.environment.save( writer );
	}

	public static String formatDuration ( int timeInSeconds)
	{
		String formattedValue = "";

        // At 60 seconds or more, hours are added only when non-zero. 3725 gives "01:02:05" and 125
        // gives "02:05".
        if ( timeInSeconds >= 60 )
        {
			// Exactly 60 seconds gives 1 minute and 0 seconds, formatted as "01:00".
			int minutes = timeInSeconds / 60;
			int seconds = timeInSeconds % 60;

			int hours = 0;

			if ( minutes >= 60 )
			{
				hours = minutes / 60;
				minutes = minutes % 60;
			}

			String hoursString = "";
			if ( hours < 10 )
				hoursString = "0" + hours;
			else
				hoursString = String.valueOf( hours );

			String minutesString = "";
			if ( minutes < 10 )
				minutesString = "0" + minutes;
			else
				minutesString = String.valueOf( minutes );

			String secondsString = "";

			if ( seconds < 10 )
				secondsString = "0" + seconds;
			else
				secondsString = String.valueOf( seconds );

			// Hours of 100 or more print in full: 360000 seconds is 6000 minutes, or 100 hours,
			// and gives "100:00:00".
			if ( !hoursString.equalsIgnoreCase( "00" ) )
				formattedValue = hoursString + ":" + minutesString + ":" + secondsString;
			else
				formattedValue = minutesString + ":" + secondsString;
        }
        else
        {
            // minutesString is always "00" here, so under a minute the result is "0:07" for 7 and
            // "0:45" for 45.
            String minutesString = "00";

            if ( !minutesString.equalsIgnoreCase( "00" ) )
                formattedValue = "00:00:" + timeInSeconds;
            else if ( timeInSeconds < 10 )
                formattedValue = "0:0" + timeInSeconds;
            else
                formattedValue = "0:" + timeInSeconds;
        }

		return formattedValue;
	}

	/**
	 * Builds a flat name from the end of a path by joining its last three segments.
	 */
	public static String buildNameFromPath( String path )
	{
		String name = "";
		String[] parts = StringUtils.split( path, "/" );
		// split merges adjacent separators, so "/a/b//c/d.png" gives the parts a, b, c, d.png and
		// the name "b_c_d.png". Fewer than three parts make the loop index below zero and throw
		// ArrayIndexOutOfBoundsException, and a null path gives null parts and a
		// NullPointerException.
		int length = parts.length;

		// Joins the last three path segments with underscores
		for ( int i = length; i >= length - 2; i-- )
		{
			name = parts[ i - 1 ] + name;

			// No underscore goes before the first of the three segments.
			if ( i != length - 2 )
				name = "_" + name;
		}

		return name;
	}

	public static int getScreenDensityDpi( Context context )
	{
		// The context must be an Activity; any other Context fails the cast.
		DisplayMetrics metrics = new DisplayMetrics();
		( ( Activity ) context ).getWindowManager().getDefaultDisplay().getMetrics( metrics );
		return metrics.densityDpi;
	}

	/**
	 * From Lollipop on the notification_icon drawable is used; older versions get
	 * application_icon_2.
	 */
	public static int getNotificationIcon()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.notification_icon : R.drawable.application_icon_2;
	}

	/**
	 * Sets the ListView's height to the sum of all row heights plus the dividers, so every row is
	 * shown without the list scrolling itself.
	 */
	public static void setListViewHeightBasedOnChildren( ListView listView )
	{
		ListAdapter listAdapter = listView.getAdapter();

		if ( listAdapter != null )
		{
			// measure(0, 0) asks each row for its natural size. Three 100 px rows with a 2 px
			// divider give 3 × 100 + 2 × 2 = 304.
			int totalHeight = 0;

			for ( int i = 0; i < listAdapter.getCount(); i++ )
			{
				// Each row is built fresh without a convertView, so this costs one getView call
				// per item on every call.
				View listItem = listAdapter.getView( i, null, listView );
				listItem.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, R.dimen.listitem_seeallreward_height ) );
				listItem.measure( 0, 0 );
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listView.getDividerHeight() * ( listAdapter.getCount() - 1 ) + totalHeight;
			listView.setLayoutParams( params );
			// requestLayout makes the new height take effect on the next layout pass.
			listView.requestLayout();
		}
	}

	/**
	 * Picks a square icon size from AppState.screenDensityDpi, which must be set before the call;
	 * a new array is returned each time, so callers may change it.
	 */
	public static int[] getIconDimensions()
	{
		// Densities other than 160, 240 or above 240 (for example 120 or 213) keep the 40 × 40
		// default.
		int[] dimensions = { 40, 40 };

		if ( AppState.screenDensityDpi == DisplayMetrics.DENSITY_MEDIUM )
		{
			dimensions[ 0 ] = 40;
			dimensions[ 1 ] = 40;
		}

		if ( AppState.screenDensityDpi == DisplayMetrics.DENSITY_HIGH )
		{
			dimensions[ 0 ] = 58;
			dimensions[ 1 ] = 58;
		}

		// DENSITY_HIGH is 240, so 320 or 480 dpi gives 89.
		if ( AppState.screenDensityDpi > DisplayMetrics.DENSITY_HIGH )
		{
			dimensions[ 0 ] = 89;
			dimensions[ 1 ] = 89;
		}

		return dimensions;
	}

	
	/**
	 * Queries the stored keywords that start with the one getting passed in
	 * 
	 */
	public static ArrayList<String> searchKeywords(CharSequence search)
	{
		// Stays null if the query fails before the list is made, for example when dbHelper is
		// unset; no matches give an empty list.
		ArrayList<String> data = null;

		try
		{
			// The cast needs a String; any other CharSequence throws, is caught, and the method
			// returns null.
			if( StringUtils.contains( (String) search, "'" ) )
			{
				// Doubling each quote keeps the input inside one SQL string literal. A % or _ in
				// the input still acts as a LIKE wildcard.
				search = StringUtils.replace( (String) ( search ), "'", "''", -1 );
			}

			// SQLite's LIKE ignores ASCII case by default, so the prefix "co" matches both
			// "coffee" and "Coke".
			String selectQuery = " SELECT * FROM " + "SearchKeyword" + 
					" WHERE " + "Keyword" + " LIKE " + "'"
					+ search + "%'" + " ORDER BY " + "Keyword";

			// The database is closed at the end of each query, and dbHelper opens it again on the
			// next call.
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			data = new ArrayList<String>();
			Cursor c = db.rawQuery(selectQuery, null);
			// Rows come back sorted by Keyword, and each copy of a keyword stored more than once
			// appears again.
			if (c.moveToFirst()) {
				do {
					try {
						// Only column 0 of each row is read.
						data.add(c.getString(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return data;
	}
	
	/**
	 * Adds a row without checking for an existing one, so countSearchKeyword is how a duplicate
	 * can be found beforehand. Unlike the query methods this one has no try, so a failure to open
	 * the database reaches the caller.
	 */
	public static long insertSearchKeyword( String keyword )
	{
		Log.v("Insert", "Inserted");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("Keyword", keyword);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing.
		long rowID = db.insert("SearchKeyword", null, value);
		db.close();
		return rowID;
	}
	
	/**
	 * Counts the rows whose keyword equals the given one, using the same quote doubling as
	 * searchKeywords.
	 */
	public static int countSearchKeyword(CharSequence keyword)
	{
		// 0 is returned both when nothing matches and when the query fails.
		int numberofRows = 0;

		try
		{
			if( StringUtils.contains( (String) ( keyword ), "'" ) )
			{
				keyword = StringUtils.replace( (String) ( keyword ), "'", "''", -1 );
			}

			// Without a % this LIKE matches the whole keyword, not a prefix.
			String selectQuery = " SELECT * FROM " + "SearchKeyword" + " WHERE " 
					+ "Keyword" + " LIKE " + "'" + keyword + "'";
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = db.rawQuery(selectQuery, null);
			// Counts by stepping through every row. Since LIKE ignores ASCII case, two "Coffee"
			// rows and one "coffee" row give 3 for "coffee", and a % or _ in the keyword matches
			// more than one word.
			if (c.moveToFirst()) {
				do {
					numberofRows += 1;
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return numberofRows;
	}
	
	
	public static boolean isExternalStorageWritable() 
	{
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;

		// The state is read at call time and can change afterwards, for example when the media is
		// unmounted.
		String state = Environment.getExternalStorageState();

		if ( Environment.MEDIA_MOUNTED.equals( state ) ) 
		{
			// We can read and write the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = true;
		} 
		else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals( state ) ) 
		{
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		}
		else 
		{
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = false;
			mExternalStorageWriteable = false;
		}
		
		// True only for MEDIA_MOUNTED; read-only media return false.
		return mExternalStorageWriteable = (mExternalStorageAvailable) && (mExternalStorageWriteable);
	}

	/**
	 * Returns the text stored under key in the private ALL_POINTS preferences, unparsed and
	 * unchecked, or the built-in default below.
	 */
	public static String getStoredCountInfo( Context context , String key)
	{
		SharedPreferences settings = context.getSharedPreferences( "ALL_POINTS", context.MODE_PRIVATE );

		// Used only when nothing is stored under the key: four side-bar entries, each with count
		// "0".
		String storedCounts = "{\"CountInfo\":[{\"Count\":\"0\",\"Text\":\"Home|Guest\",\"ImageIconUrl\":\"http:\\/\\/media.uat.loyaltyhub.example\\/Images\\/Icons\\/SideBarSignInIcon_Android.png\",\"DisplayType\":\"SB_Top\",\"IncrValue\":0,\"Key\":\"SB_Sign_In\"},{\"Count\":\"0\",\"Text\":\"Places\",\"ImageIconUrl\":\"http:\\/\\/media.uat.loyaltyhub.example\\/Images\\/Icons\\/SideBarPlaceIcon_Android.png\",\"DisplayType\":\"SB_Top\",\"IncrValue\":0,\"Key\":\"SB_Places\"},{\"Count\":\"0\",\"Text\":\"Deals\",\"ImageIconUrl\":\"http:\\/\\/media.uat.loyaltyhub.example\\/Images\\/Icons\\/SideBarDealIcon_Android.png\",\"DisplayType\":\"SB_Top\",\"IncrValue\":0,\"Key\":\"SB_Deals\"},{\"Count\":\"0\",\"Text\":\"Rewards\",\"ImageIconUrl\":\"http:\\/\\/media.uat.loyaltyhub.example\\/Images\\/Icons\\/SideBarRewardIcon_Android.png\",\"DisplayType\":\"SB_Top\",\"IncrValue\":0,\"Key\":\"SB_Rewards\"}],\"ErrorCode\":null,\"Environment\":null,\"ErrorMessage\":null}";

		return storedCounts = settings.getString( key, storedCounts );
	}

	/**
	 * Each call leaves the file holding exactly data plus one line separator. Failures are only
	 * printed, so the caller cannot tell whether the write succeeded.
	 */
	public static void writeToSdcardFile( String name, String data )
	{
		// The path is relative, and opening the stream without the append flag replaces the old
		// content.
		File file = new File( "sdcard/" + name );

		try
		{
			if ( !file.exists() )
			{
				// A failure here is only logged; the FileOutputStream below still tries to create
				// the file itself.
				file.createNewFile();
			}
		}
		catch ( IOException e ) 
		{
			e.printStackTrace();
		}

		try
		{
			//BufferedWriter for performance
			BufferedWriter outC = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( file ), "UTF8" ) );

			outC.append( data );
			outC.newLine();

			outC.close();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	} 
	/**
	 * Returns null when the file cannot be created or opened, so callers must check.
	 * The stream is opened in append mode, so existing content is kept.
	 */
	private static BufferedWriter openUtf8Writer(File file )
	{
		BufferedWriter outWriter = null;

		try {
			if( !file.exists() ) {
				file.createNewFile();
			}

			outWriter = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( file, true ), "UTF8" ) );
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}

		return outWriter;
	}
	
	public static float dpToPx ( float dp, Context context )
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the scale factor; 1 dp at 480 dpi is 3 px.
		return dp * (metrics.densityDpi / 160f);
	}

	/**
	 * Appends one CSV row per call to sdcard/logfile.csv with the old and new coordinates,
	 * accuracy, distance in meters, time and the update flag. The header is written first only
	 * when the file did not exist, and nothing is written if the writer cannot be opened.
	 */
	public static void appendLocationLog ( Location lastObtainedLocation, Location changedLocation, boolean isUpdated ) 
	{
		BufferedWriter outWriter = null;
		File logfile = null;

		try
		{
			String filePath = "sdcard/logfile.csv";
			logfile = new File( filePath );

			// Checked before opening, since opening creates the file
			boolean isNewFile = !logfile.exists();
			outWriter = AllPointsUtils.openUtf8Writer( logfile );
			if( isNewFile )
			{
				String header = "";
				header += "Last Latitude" + "," + "Last Longitude" + "," + "Current Latitude" + "," + "Current Longitude" +  "," + "Location Accuracy" + "," + "Distance between Old and NewLocation" +  "," + "TimeStamp" + "," + "iSLocationObtained";
				if ( outWriter != null )
				{
					outWriter.append( header );
					outWriter.newLine();
				}
			}

			String dataToAppend="";
			dataToAppend += "";
			// The first two cells carry "prevLatitude:" and "prevLongitude" prefixes inside them,
			// and a null previous location writes "Empty" as its latitude.
			dataToAppend += "prevLatitude:" + ( ( lastObtainedLocation != null ) ? lastObtainedLocation.getLatitude() : "Empty" );
			dataToAppend += ",prevLongitude" + ( ( lastObtainedLocation != null ) ? lastObtainedLocation.getLongitude() : "" );
			dataToAppend += "," + ( ( changedLocation != null ) ? changedLocation.getLatitude() : "");
			dataToAppend += "," + ( ( changedLocation != null ) ? changedLocation.getLongitude() : "" );
			dataToAppend += "," + ( ( changedLocation != null ) ? ( double ) changedLocation.getAccuracy() : "" ) + ",";
			
			// The distance stays 0 when either location is null.
			float[] distance = new float[2];
			if( ( lastObtainedLocation != null ) && ( changedLocation != null ) )
				Location.distanceBetween( lastObtainedLocation.getLatitude(), lastObtainedLocation.getLongitude(), changedLocation.getLatitude(), changedLocation.getLongitude(), distance );

			// The timestamp is epoch milliseconds.
			dataToAppend += distance[ 0 ] + "," + System.currentTimeMillis() + "," + isUpdated;

			if ( outWriter != null )
			{
				outWriter.append( dataToAppend );
				outWriter.newLine();
			}
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// close flushes the buffered rows; it sits in finally so the file is released even
				// when a write throws.
				if ( outWriter != null )
					outWriter.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills what every feedback request shares: latitude and longitude when a current location
	 * exists, otherwise left unset, plus the device and login IDs.
	 */
	private static FeedBackRequest createBaseFeedbackRequest(Context context){
		FeedBackRequest request = new FeedBackRequest();
		Location currentLocation = LocationUtils.getCurrentLocation();

		if(currentLocation != null)
		{
			request.setLatitude(String.valueOf(currentLocation.getLatitude()));
			request.setLongitude(String.valueOf(currentLocation.getLongitude()));
		}

		// getDeviceId may read preferences and cache the result in AppState.deviceId as a side
		// effect.
		request.setDeviceId(getDeviceId(context));
		request.setLoginId(getLoginId(context));

		return request;

	}

	public static FeedBackRequest createFeedbackRequest(Context context, String formType, String entityId)
	{

		FeedBackRequest request = createBaseFeedbackRequest(context);
		request.setFeedbackFormType(formType);
		request.setEntityId(entityId);
		return request;
	}

	public static FeedBackRequest createFeedbackRequestWithEntities(Context context, String formType, String entityId, ArrayList<FeedBackFormEntity> feedBackFormEntities)
	{

		FeedBackRequest request = createBaseFeedbackRequest(context);
		request.setFeedbackFormType(formType);
		// This variant sets the ID through setEntity_Id, not setEntityId.
		request.setEntity_Id(entityId);
		request.setFeedBackFormEntities(feedBackFormEntities);
		return request;
	}

	/**
	 * Unlike the feedback requests, this takes the device and login IDs from the
	 * AllPointRewardsApplication statics, so it sends whatever those fields hold at call time,
	 * null included.
	 */
	public static DefaultMessageRequest createDefaultMessageRequest()
	{
		DefaultMessageRequest defaultMessageRequest = new DefaultMessageRequest();

		defaultMessageRequest.setDeviceId( AllPointRewardsApplication.deviceId );
		defaultMessageRequest.setLoginId( AllPointRewardsApplication.loginUserKey);
		defaultMessageRequest.setOsResolutionType( getOsResolutionType() );

		return defaultMessageRequest;
	}

	public static String getOsResolutionType()
	{
		String resolutionType = "XHDPI";

		// The last created activity is used, because getScreenDensityDpi casts the context to Activity.
		switch (getScreenDensityDpi( AllPointRewardsApplication.instance.baseContext ))
		{
			// Low and medium density both map to MDPI; extra-extra-high and any other density fall
			// back to XHDPI.
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_MEDIUM:
				resolutionType = "MDPI";
				break;

			// Only exactly 240 dpi maps to HDPI; in-between densities such as 280 fall to the
			// default.
			case DisplayMetrics.DENSITY_HIGH:
				resolutionType = "HDPI";
				break;

			case DisplayMetrics.DENSITY_XHIGH:
				resolutionType = "XHDPI";
				break;

			case DisplayMetrics.DENSITY_XXHIGH:
				resolutionType = "XHDPI";
				break;

			default:
				resolutionType = "XHDPI";
		}

		return resolutionType;
	}

	/**
	 * Returns the 11-character video ID, or null for a null, blank, non-http or unmatched URL. For
	 * a watch URL the text after "watch?v=" up to the next #, & or ? is captured.
	 */
	public static String extractYoutubeId (String videoUrl) {
		if(videoUrl != null) {
			if (videoUrl.trim().isEmpty()) {
				return null;
			}

			// The check is case-sensitive, so a URL starting with "HTTP" returns null.
			if (!videoUrl.startsWith("http")) {
				return null;
			}

			// The optional "v?" can swallow the first character of an ID that starts with v, which
			// is why a 10-character match is accepted below.
			String pattern = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			Matcher matcher = compiledPattern.matcher(videoUrl);

			if (matcher.matches()) {
				// Group 7 is the only capturing group outside the alternation, so it holds the
				// text after the prefix.
				String subMatch = matcher.group(7);

			/*
			 * An 11-character match is taken as the video ID; a 10-character one gets its leading 'v' back.
			 */
				if (subMatch != null && subMatch.length() == 11) {
					// A capture of any other length, such as 12 characters, returns null.
					return subMatch;
				} else if (subMatch != null && subMatch.length() == 10) {
					return "v" + subMatch;
				}
			}
		}

		return null;
	}

	/**
	 * Reads the key from the default-messages list that cacheContentFiles writes, so it stays null
	 * until that cache exists.
	 */
	public static String getGooglePlaceApiKey(Context context)
	{
		String googlePlaceApiKey = null;
		try
		{
			if ( CacheFiles.hasCachedFile( context, context.getString( R.string.defaultMessagesDetail ) ) )
			{
				// Null when the cached messages file is missing, the lookup fails, or the key is
				// absent.
				googlePlaceApiKey = MessageLookup.findMessage( (ArrayList<DefaultMessages>)CacheFiles.loadList( context, context.getString( R.string.defaultMessagesDetail ) ), "GooglePlaceAPIKey" );
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		return googlePlaceApiKey;
	}

	public static String getDeviceId( Context context )
	{

		// Reads preferences only while the cached ID is empty, then reuses it.
		if ( StringUtils.isEmpty( AppState.deviceId ) || ( AppState.deviceId == null ))
		{
			// AppState.deviceId is shared with buildInAppNotificationJson and sendGpnNotification,
			// which fill it the same way, so whichever runs first caches it for all of them.
			AppState.deviceId = AppPreferences.getDeviceId(context);
		}

		return AppState.deviceId;
	}

	public static String getLoginId( Context context)
	{
		// A null context gives a null login ID.
		return context != null ? AppPreferences.getUserKey(context.getApplicationContext()) : null;
	}

	/**
	 * Once added, the header takes list position 0, so item positions the ListView reports shift
	 * by one.
	 */
	public static void addHeaderSpacer( Context context, ListView listView )
	{
		ImageView headerSpacerView = new ImageView( context );
		headerSpacerView.setBackgroundColor( context.getResources().getColor( android.R.color.transparent ) );
		// A zero-height header, transparent background.
		headerSpacerView.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, 0 ) );

		if ( listView != null )
			listView.addHeaderView( headerSpacerView );
	}

	/**
	 * The footer sits after the last row, so row positions do not shift.
	 */
	public static void addFooterSpacer( Context context, ListView listView )
	{
		TextView footerSpacerView = new TextView( context );
		footerSpacerView.setBackgroundColor( context.getResources().getColor( android.R.color.transparent ) );
		// A 1 dp footer, transparent background.
		footerSpacerView.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, (int ) dpToPx( 1.0F, context ) ) );

		if ( listView != null )
			listView.addFooterView( footerSpacerView );
	}

	/**
	 * Only the first entry whose key matches, ignoring case, is changed. Without isAuth the
	 * increment is 0, but the count is still re-padded and saved.
	 */
	public static void incrementDashboardCount(String key, Context context, boolean isAuth){
		int incrementFactor = 0;
		if(AllPointRewardsApplication.dashboardCounts != null){
			if(isAuth){
				incrementFactor += 1;
			}

			for(DashBoardCounts count : AllPointRewardsApplication.dashboardCounts){
				// equalsIgnoreCase is called on each entry's key, so every key checked must be
				// non-null.
				if(count.getKey().equalsIgnoreCase(key)){
					int incrementedCount = 0;
					String keyCount = count.getCount();

					// A non-numeric count throws NumberFormatException.
					incrementedCount = Integer.valueOf(keyCount);

					incrementedCount +=incrementFactor;
					String unverifiedCount = String.valueOf( incrementedCount );

					// Pads to two digits: "07" plus 1 gives "08", and "09" gives "10".
					if ( unverifiedCount.length() == 1 )
						unverifiedCount = "0" + unverifiedCount;

					// Counts of three or more digits are not padded: "99" plus 1 gives "100".
					count.setCount(unverifiedCount);
					break;
				}
			}

			// The whole list is saved, even when no key matched.
			String dashboardCountValues = new Gson().toJson(AllPointRewardsApplication.dashboardCounts);
			// The whole list is stored as JSON under login_user_count, so the counts survive a
			// restart.
			AppPreferences.saveValue(context, dashboardCountValues, "login_user_count");
		}
	}

	public static void startLocationServiceIfNeeded(Activity activity, Context context) {
		// A running service is stopped first, so the start below delivers the current extras.
		if ( isLocationServiceRunning( activity, context ) )
			AppActions.stopServiceOf( context, LocationService.class );

		// The three mode flags come from the location-setting preferences and are false when never
		// saved.
		boolean isGPSOn = activity.getSharedPreferences( "location-setting", activity.MODE_PRIVATE ).getBoolean( "gps_mode-setting", false );
		boolean isHighAccuracyOn = activity.getSharedPreferences( "location-setting", activity.MODE_PRIVATE ).getBoolean( "high_accuracy_mode-setting", false );
		boolean isBatterySavingOn = activity.getSharedPreferences( "location-setting", activity.MODE_PRIVATE ).getBoolean( "battery_saving_mode-setting", false );

		// When notifications are disabled, the service stopped above is not restarted.
		if ( AppPreferences.isNotificationEnabled( activity ) ) {
			Intent serviceIntent = new Intent( context, LocationService.class );
			serviceIntent.putExtra( "isGPSOn", isGPSOn );
			serviceIntent.putExtra( "isHighAccuracyOn", isHighAccuracyOn );
			serviceIntent.putExtra( "isBatterySavingOn", isBatterySavingOn );
			// This method always sends isAppMinimising as true.
			serviceIntent.putExtra( "isAppMinimising", true );

			context.startService( serviceIntent );
		}
	}

	/**
	 * activity supplies the ActivityManager and context supplies the package name to match; the
	 * scan covers up to Integer.MAX_VALUE running services.
	 */
	public static boolean isLocationServiceRunning( Activity activity, Context context )
	{
		boolean isServiceRunning = false;

		ActivityManager manager = ( ActivityManager ) activity.getSystemService( activity.ACTIVITY_SERVICE );
		for ( ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE) )
		{
			// Matched by both package and class name, so only this app's LocationService counts.
			if ( service.service.getPackageName().equals( context.getPackageName() ) )
			{
				if ( LocationService.class.getName().equals( service.service.getClassName() ) ) {
					isServiceRunning = true;
					break;
				}
			}
		}

		return isServiceRunning;
	}

	/**
	 * A new Gson with default settings is used each time, so fields that are null are left out of
	 * the JSON.
	 */
	public static String toJson(Object obj)
	{
		return new Gson().toJson(obj);
	}

	public static String buildInAppNotificationJson(Context context, String notificationId) {
		JSONObject jsonObject = new JSONObject();

		try {
			// LoginId is included only for a logged-in user with a non-null key. On an exception
			// the partly filled object is still returned.
			if (AppPreferences.isLoggedIn(context)) {
				String loginId = AppPreferences.getUserKey(context.getApplicationContext());

				if (loginId != null)
					jsonObject.put("LoginId", loginId);
			}

			jsonObject.put("OSType", "Android");
			// AppVersion is a fixed string here, not read from the installed package.
			jsonObject.put("AppVersion", "5.0.7");
			jsonObject.put("AppRetailerId", ServiceConfig.appRetailerId);

			if (StringUtils.isEmpty(AppState.deviceId) || (AppState.deviceId == null))
			{
				AppState.deviceId = AppPreferences.getDeviceId(context);
			}
			jsonObject.put("DeviceId", AppState.deviceId);
			jsonObject.put("AuthKey", "YOUR_AUTH_KEY");
			jsonObject.put("InAppNotificationId", notificationId);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// org.json's put with a null value removes the key, so a null notificationId leaves
		// InAppNotificationId out of the result.
		return jsonObject.toString();
	}

	/**
	 * Posts the JSON body to deleteNotificationUrl through the shared Volley queue. The result
	 * goes to NoOpResponseListener and NoOpErrorListener, and this method returns as soon as the
	 * request is queued.
	 */
	public static void postInAppNotification(Context context, String notificationId) {
		String url = ComponentsEndpoints.deleteNotificationUrl;
		String request = buildInAppNotificationJson(context, notificationId);

		GsonRequest<ProductFavoriteRatingResponse> deleteRequest
				= new GsonRequest<ProductFavoriteRatingResponse>(
				Request.Method.POST,
				url,
				request,
				ProductFavoriteRatingResponse.class,
				new NoOpResponseListener(),
				new NoOpErrorListener());

		AllPointRewardsApplication.getInstance().addToRequestQueue( deleteRequest );
	}

	public static String buildPostalCodeSearchUrl(String postalCode, String countryCode) {
		String url = "";
		url += AllPointRewardsApplication.getAppContext().getString( R.string.postal_code_host_uri ) + "geo/PostalCodeSearch";
		// A null argument becomes the text "null" through string concatenation.
		url += "?postalCode=" +  postalCode + "&countryCode=" + countryCode;

		// Only spaces are encoded; "A1 2B" becomes "A1%202B". Other reserved characters pass
		// through unchanged.
		return url.replaceAll( " ", "%20" );
	}

	/**
	 * Each call builds its own AnalyticsScreenTask with the url as its only parameter.
	 */
	public static void executeBackgroundTask(String url) {
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread-pool executor
		// lets this task run alongside others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new AnalyticsScreenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
		else
			new AnalyticsScreenTask().execute(new String[]{url});
	}

	public static void sendGpnNotification(Context context) {
		// Nothing is sent without a connected network.
		if (hasConnectedNetwork(context)) {
			String url = ComponentsEndpoints.sendNotificationTokenUrl;
			GpnNotificationRequest gpnNotificationRequest = new GpnNotificationRequest();

			if (AppPreferences.isLoggedIn(context)) {
				// Unlike getLoginId, the key is read with the passed context rather than its
				// application context.
				String loginId = AppPreferences.getUserKey(context);

				if (loginId != null)
					gpnNotificationRequest.setLoginId(loginId);
			}

			if (StringUtils.isEmpty(AppState.deviceId) || (AppState.deviceId == null))
			{
				AppState.deviceId = AppPreferences.getDeviceId(context);
			}
			gpnNotificationRequest.setDeviceId( AppState.deviceId );

			// Device ID and token are read from preferences once, then kept in AppState.
			if((AppState.deviceToken ==null ||  StringUtils.isEmpty(AppState.deviceToken)) ) {
				AppState.deviceToken = AppPreferences.getDeviceToken(context);
			}

			gpnNotificationRequest.setDeviceToken( AppState.deviceToken);

			// Only whether the token is present is logged, not its value.
			Log.d("GpnNotificationRequest", "Globals.registrationID present: " + (AppState.deviceToken != null));
			Log.d("GpnNotificationRequest", "gpnNotificationRequest.getDeviceToken() present: " + (gpnNotificationRequest.getDeviceToken() != null));

			// Gson leaves null fields out, so a null device token is absent from the body rather
			// than sent as null.
			String request = toJson(gpnNotificationRequest);

			GsonRequest<ProductFavoriteRatingResponse> tokenRequest
					= new GsonRequest<ProductFavoriteRatingResponse>(
					Request.Method.POST,
					url,
					request,
					ProductFavoriteRatingResponse.class,
					new RegisterSuccessListener(),
					new RegisterErrorListener());

			AllPointRewardsApplication.getInstance().addToRequestQueue(tokenRequest);
		}
	}

	public static int getActionBarHeight(Context context)
	{
		int actionBarHeight = 0;
		// getDimension gives pixels for the current density, and the int cast truncates: 56 dp at
		// a scale of 2.625 is 147 px.
		TypedArray actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(new int[] { R.attr.actionBarSize });
		// Returns 0 when the theme does not define the attribute.
		actionBarHeight = (int) actionbarSizeTypedArray.getDimension(0, 0);

		// Arrays from obtainStyledAttributes must be recycled after use.
		actionbarSizeTypedArray.recycle();

		return actionBarHeight;
	}
}
