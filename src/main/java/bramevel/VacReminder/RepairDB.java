/*
 * Checks the app's SQLite stores and rebuilds broken ones, using two helpers per store: an adapter
 * that opens and queries the store, and a manager whose createDataBase sets it up. Most checks
 * open an adapter, run a query whose result is ignored, and treat any exception as a broken store.
 * The file is then deleted by name through the Context, and the manager recreates it. CreateDB
 * runs a fixed list of managers. RepairLoginDB, TransferProfileDB and RepairALLDB each check their
 * own stores, and RepairALLDB also applies schema steps and loads the update-tracker row. An
 * IOException from createDataBase becomes an Error, which no catch(Exception) here stops, so it
 * ends the whole method.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class RepairDB {

	/**
	 * Seven trigger IDs held as strings. They are assigned only at the end of RepairALLDB: to "0"
	 * when the update-tracker table is empty, or to the values read from its first row. They stay
	 * null until then.
	 */
	String drugtriggerid,assigndrugtriggerid,intertriggerid,diseasetriggerid,conftriggerid,drugsyntriggerid,journaltoctriggerid;
	/**
	 * The Context passed to every adapter and manager and used for deleteDatabase, so every file
	 * name below resolves inside this app's database directory.
	 */
	private final Context myContext;
	
	/**
	 * Package-private, so only classes in this package can build it. It only stores the Context,
	 * and no store is touched until a method is called.
	 */
	RepairDB(Context context) {
		myContext=context;
	}
	

	/**
	 * Clears the login rows when a profile cursor comes back, then calls createDataBase on each
	 * manager in turn, closing each before the next. A failure in the profile probe is swallowed
	 * and only skips the login clearing. An IOException from any manager becomes an Error that
	 * stops the managers after it, so this list order decides which stores have been set up when a
	 * failure occurs.
	 */
	public void CreateDB()
	{
		ProfileRepairDBAdapter profileRepair=new ProfileRepairDBAdapter(myContext);
		profileRepair.Open();
		try{
		
		Cursor profileRepairCursor=profileRepair.fetchallProfileDetails();
		// Only null is tested, so even an empty profile table clears the login rows. An exception
		// from the fetch skips the clearing and falls through to the manager calls.
		if(profileRepairCursor!=null)
		{
			LoginDBAdapter login=new LoginDBAdapter(myContext);
			login.Open();
			login.deleteAllLogin();
		}
		
		}catch(Exception ex){}
		finally
		{
			profileRepair.close();
		}
		
		
		// Each block below has the same shape: build, createDataBase, close. close is not in a
		// finally, so it runs only when createDataBase returns normally.
		DiseaseConditionDBManager DBHelper = new DiseaseConditionDBManager(myContext);
		try {
			DBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		DBHelper.close();
		
		
		QueryListManager qDBHelper = new QueryListManager(myContext);
		try {
			qDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		qDBHelper.close();
		
		VrShareManager vrDBHelper = new VrShareManager(myContext);
		try {
			vrDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		vrDBHelper.close();
		
		VrBrandManager vrBrandDBHelper = new VrBrandManager(myContext);
		try {
			vrBrandDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		vrBrandDBHelper.close();
		
		
		CountryManager CountryDBHelper = new CountryManager(myContext);
		try {
			CountryDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		CountryDBHelper.close();
		
		
		UpdateDBManager UpDBHelper = new UpdateDBManager(myContext);
		try {
			UpDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		UpDBHelper.close();
		
		  
		
		// Log tags bracket the profile step, and further down the app settings step, so the start
		// and end of each can be matched in logcat.
		Log.d("profile_repair", "start");  
		ProfileManager myDBHelper = new ProfileManager(myContext);
		try {
			myDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		myDBHelper.close();
		Log.d("profile_repair", "end");
		
		
		Vac_ReminderDBManager vacDBHelper = new Vac_ReminderDBManager(myContext);
		try {
			vacDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} 
		vacDBHelper.close();
		
		Vac_ReminderOfflineDBManager vacOffDBHelper = new Vac_ReminderOfflineDBManager(myContext);
		try {
			vacOffDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		vacOffDBHelper.close();
		
		Log.d("app_settings_repair", "start");  
		App_SettingsDBManager appSetDBHelper = new App_SettingsDBManager(myContext);
		try {
			appSetDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		appSetDBHelper.close();
		Log.d("app_settings_repair", "end");
		
		
		ProfileImageManager imgDBHelper = new ProfileImageManager(myContext);
		try {
			imgDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		imgDBHelper.close();
		
		SnoozeDBManager snoozeDBHelper = new SnoozeDBManager(myContext);
		try {
			snoozeDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		snoozeDBHelper.close();
		
		PromoDBManager promoDBHelper = new PromoDBManager(myContext);
		try {
			promoDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		promoDBHelper.close();
		
		DoseItemDBManager doseDBHelper = new DoseItemDBManager(myContext);
		try {
			doseDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		doseDBHelper.close();
		
		PedArticleDBManager pedArtDBHelper = new PedArticleDBManager(myContext);
		try {
			pedArtDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		pedArtDBHelper.close();
	}
	
	
	
	/**
	 * Checks the login store, then the new login store, then the profile store, rebuilding any
	 * whose probe query throws. Between the second and third checks it runs AddFirstLastName on
	 * the profile adapter. Unlike the probes, a failure there becomes an Error and ends the method
	 * before the profile check.
	 */
	public void RepairLoginDB()
	{
		LoginDBAdapter loginRepair=new LoginDBAdapter(myContext);
		loginRepair.Open();
		// Set only when the probe throws. The returned cursor is never read, so an empty login
		// table counts as healthy.
		boolean checkLogin=false;
		try{
		
		Cursor loginRepairCursor=loginRepair.fetchalllogin();
		
		}catch(Exception ex){
			checkLogin=true;
		}
		finally
		{
			loginRepair.close();
		}
		
		if(checkLogin==true)
		{
			// The probe adapter was already closed in finally. deleteDatabase errors are ignored,
			// so a missing file still goes on to the LoginManager rebuild.
			try{myContext.deleteDatabase("login.db");}catch(Exception e){}
			LoginManager loginDBHelper = new LoginManager(myContext);
			try {
				loginDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			loginDBHelper.close();
		}
		
		// The same probe-and-rebuild for new_login.db, decided independently of the result for
		// login.db.
		boolean checkNewLogin=false;
		NewLoginDBAdapter newloginRepair=new NewLoginDBAdapter(myContext);
		newloginRepair.Open();
		try{
		
		Cursor newloginRepairCursor=newloginRepair.fetchallLoginDetails();
		}catch(Exception ex){
			checkNewLogin=true;
		}
		finally
		{
			newloginRepair.close();
		}
		
		if(checkNewLogin==true)
		{
			try{myContext.deleteDatabase("new_login.db");}catch(Exception e){}
			NewLoginManager newloginDBHelper = new NewLoginManager(myContext);
			try {
				newloginDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			newloginDBHelper.close();
		}
		
		ProfileDBAdapter profNameRepair=new ProfileDBAdapter(myContext);
		// Open sits inside the try, so a failure to open also becomes an Error. close runs only
		// when both calls succeed.
		try
		{
			profNameRepair.Open();
			profNameRepair.AddFirstLastName();
		}
		catch(Exception e)
		{
			throw new Error("Unable to create database");
		}
		profNameRepair.close();
		
		ProfileDBAdapter profileCheck=new ProfileDBAdapter(myContext);
		profileCheck.Open();
		boolean checkProfile=false;
		try{
		
		Cursor profileCheckCursor=profileCheck.fetchallProfileDetails();
		
		}catch(Exception ex){
			checkProfile=true;
		}
		finally
		{
			profileCheck.close();
		}
		
		// Only pedi.db is removed here before ProfileManager rebuilds. TransferProfileDB and
		// RepairALLDB remove longer lists of profile file names on the same condition.
		if(checkProfile==true)
		{
			try{myContext.deleteDatabase("pedi.db");}catch(Exception e){}
			ProfileManager myDBHelper = new ProfileManager(myContext);
			try {
				myDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			myDBHelper.close();
		}
		
	}


	/**
	 * Moves the profile kept in the previous-profile store into the current profile store. Both
	 * managers run first, then each store is probed and rebuilt if its fetch throws. Only after
	 * that does the copy run, so it reads and writes through stores that have just been checked.
	 * Exceptions in the copy are swallowed, so the method returns normally unless a rebuild raised
	 * an Error.
	 */
	public void TransferProfileDB()
	{
		ProfilePreviousManager profPrevDBHelper = new ProfilePreviousManager(myContext);
		try {
			profPrevDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		profPrevDBHelper.close();
		
		ProfileManager profDBHelper = new ProfileManager(myContext);
		try {
			profDBHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		profDBHelper.close();
		
		boolean checkPrevProfile=false;
		ProfilePreviousDBAdapter profPrevAdapter=new ProfilePreviousDBAdapter(myContext);
		profPrevAdapter.Open();
		try{
		
		Cursor profPrevCursor=profPrevAdapter.fetchallProfileDetails();
		
		}catch(Exception ex){
			checkPrevProfile=true;
		}
		finally
		{
			profPrevAdapter.close();
		}
		// A failed probe removes my_profile.db, and a second ProfilePreviousManager instance
		// recreates it.
		if(checkPrevProfile==true)
		{
			Log.d("profile_repair_delete", "start");
			try{myContext.deleteDatabase("my_profile.db");}catch(Exception e){}
			Log.d("profile_repair_delete", "end");
			ProfilePreviousManager profPrevDBHelper2 = new ProfilePreviousManager(myContext);
			try {
				profPrevDBHelper2.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			profPrevDBHelper2.close();
		}
		
		boolean checkProfile=false;
		ProfileDBAdapter profileCheck=new ProfileDBAdapter(myContext);
		profileCheck.Open();
		try{
		
		Cursor profileCheckCursor=profileCheck.fetchallProfileDetails();
		
		}catch(Exception ex){
			checkProfile=true;
		}
		finally
		{
			profileCheck.close();
		}
		
		if(checkProfile==true)
		{
			Log.d("profile_repair_delete", "start");
			// Three profile file names are removed before ProfileManager recreates the store.
			try{myContext.deleteDatabase("profile.db");}catch(Exception e){}
			try{myContext.deleteDatabase("my_ped_profile.db");}catch(Exception e){}
			try{myContext.deleteDatabase("pedi.db");}catch(Exception e){}
			
			Log.d("profile_repair_delete", "end");
			ProfileManager myDBHelper = new ProfileManager(myContext);
			try {
				myDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			myDBHelper.close();
		}
		
		// Copy step. With zero rows or a null cursor nothing changes; otherwise only the first row
		// is read. The current table is emptied before the insert, and the previous table is
		// cleared only after the insert returns. An exception at any point is swallowed below and
		// leaves the previous row in place for a later run.
		ProfilePreviousDBAdapter profPrevAdapterCopy=new ProfilePreviousDBAdapter(myContext);
		profPrevAdapterCopy.Open();
		try
		{
			Cursor profPrevCursorCopy=profPrevAdapterCopy.fetchallProfileDetails();
			if(profPrevCursorCopy!=null)
			{
				if(profPrevCursorCopy.getCount()!=0)
				{
					profPrevCursorCopy.moveToFirst();
					
					ProfileDBAdapter profAdapterCopy=new ProfileDBAdapter(myContext);
					profAdapterCopy.Open();
					profAdapterCopy.deleteAllProfile();
					
					// Column 3 is passed whole as the third field and is also split by
					// getNameSplit. Elements 0 and 1 of the split become the last two arguments of
					// the insert.
					ArrayList nameArr=ProfileDBAdapter.getNameSplit(profPrevCursorCopy.getString(3));
					
					// Cursor columns 1 through 21 are passed in order, so column 0 is not copied,
					// followed by the two name parts: 23 arguments in all.
					profAdapterCopy.insertDetailData(profPrevCursorCopy.getString(1), profPrevCursorCopy.getString(2), profPrevCursorCopy.getString(3), profPrevCursorCopy.getString(4), profPrevCursorCopy.getString(5), profPrevCursorCopy.getString(6),
							profPrevCursorCopy.getString(7), profPrevCursorCopy.getString(8), profPrevCursorCopy.getString(9),
							profPrevCursorCopy.getString(10), profPrevCursorCopy.getString(11), profPrevCursorCopy.getString(12),
							profPrevCursorCopy.getString(13), profPrevCursorCopy.getString(14), profPrevCursorCopy.getString(15), 
							profPrevCursorCopy.getString(16), profPrevCursorCopy.getString(17), profPrevCursorCopy.getString(18), 
							profPrevCursorCopy.getString(19), profPrevCursorCopy.getString(20), profPrevCursorCopy.getString(21),
							nameArr.get(0).toString(),nameArr.get(1).toString());
					
					profAdapterCopy.close();
					profPrevAdapterCopy.deleteAllProfile();
				}
			}
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			// Runs whether the copy succeeded, found no rows or threw, so the previous-profile
			// adapter is closed on every path through the copy.
			profPrevAdapterCopy.close();
		}
	}
	
	
	/**
	 * Walks the stores one by one with the probe, delete and rebuild step, where each probe is one
	 * or more fetch calls on that store's adapter. Each check is independent, so one broken store
	 * is rebuilt without touching the others. The two reminder stores then get a sequence of
	 * schema steps and the dose store gets one. The method ends by reading or seeding the
	 * update-tracker row into the trigger fields.
	 */
	public void RepairALLDB()
	{
		boolean checkDiseaseCondition=false;
		
		DiseaseConditionDBAdapter diseaseRepair=new DiseaseConditionDBAdapter(myContext);
		diseaseRepair.Open();
		// Both the category and the article fetch must succeed. Either one throwing marks the
		// store for rebuild, and two file names are removed before the manager recreates it.
		try{
		diseaseRepair.CHKDBfetchAllCategories();
		diseaseRepair.CHKDBfetchAllArticles();
		}catch(Exception ex){
			checkDiseaseCondition=true;
		}
		finally
		{
			diseaseRepair.close();
		}
		
		if(checkDiseaseCondition==true)
		{
			try{myContext.deleteDatabase("discond.db");}catch(Exception e){}
			try{myContext.deleteDatabase("discond_jan21.db");}catch(Exception e){}
			
			DiseaseConditionDBManager DBHelper = new DiseaseConditionDBManager(myContext);
			try {
				DBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			DBHelper.close();
		}
		
		
		boolean checkProfile=false;
		ProfileDBAdapter profileCheck=new ProfileDBAdapter(myContext);
		profileCheck.Open();
		try{
		
		Cursor profileCheckCursor=profileCheck.fetchallProfileDetails();
		
		}catch(Exception ex){
			checkProfile=true;
		}
		finally
		{
			profileCheck.close();
		}
		
		if(checkProfile==true)
		{
			// This method removes profile.db, pedi.db and my_pedi.db, a different name list from
			// the one in TransferProfileDB.
			Log.d("profile_repair_delete", "start");
			try{myContext.deleteDatabase("profile.db");}catch(Exception e){}
			try{myContext.deleteDatabase("pedi.db");}catch(Exception e){}
			try{myContext.deleteDatabase("my_pedi.db");}catch(Exception e){}
			Log.d("profile_repair_delete", "end");
			ProfileManager myDBHelper = new ProfileManager(myContext);
			try {
				myDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			myDBHelper.close();
		}
		
		
		
		// Four fetches cover the doctor and parent query and answer tables. One failure among them
		// is enough to rebuild query_list.db.
		boolean checkQueries=false;
		QueryListAdapter queryListRepair=new QueryListAdapter(myContext);
		queryListRepair.Open();
		try{
		queryListRepair.fetchAllQueriesFromDoctorQueriesTable();
		queryListRepair.fetchAllQueriesFromParentQueriesTable();
		queryListRepair.fetchAllQueryAnswersFromDoctorQueryAnswersTable();
		queryListRepair.fetchAllQueryAnswersFromParentQueryAnswersTable();
		}catch(Exception ex){
			checkQueries=true;
		}
		finally
		{
			queryListRepair.close();
		}
		
		if(checkQueries==true)
		{
			Log.d("query_repair_delete", "start");
			try{myContext.deleteDatabase("query_list.db");}catch(Exception e){}
			try{myContext.deleteDatabase("query_list.db");}catch(Exception e){}
			Log.d("query_repair_delete", "end");
			QueryListManager qDBHelper = new QueryListManager(myContext);
			try {
				qDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			qDBHelper.close();
		}
		
		boolean checkVrShare=false;
		VrShareAdapter vrShareAdapter=new VrShareAdapter(myContext);
		vrShareAdapter.Open();
		try{
		vrShareAdapter.fetchAllDetails();
		}catch(Exception ex){
			checkVrShare=true;
		}
		finally
		{
			vrShareAdapter.close();
		}
		
		if(checkVrShare==true)
		{
			Log.d("vr_share_delete", "start");
			try{myContext.deleteDatabase("vr_child_share.db");}catch(Exception e){}
			try{myContext.deleteDatabase("vr_child_share.db");}catch(Exception e){}
			Log.d("vr_share_repair_delete", "end");
			VrShareManager qDBHelper = new VrShareManager(myContext);
			try {
				qDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			qDBHelper.close();
		}
		
		boolean checkVrBrand=false;
		VrBrandAdapter vrBrandAdapter=new VrBrandAdapter(myContext);
		vrBrandAdapter.Open();
		try{
		vrBrandAdapter.fetchAllBrandNamesDetails();
		}catch(Exception ex){
			checkVrBrand=true;
		}
		finally
		{
			vrBrandAdapter.close();
		}
		
		if(checkVrBrand==true)
		{
			Log.d("vr_brand_delete", "start");
			try{myContext.deleteDatabase("VR_Brands.db");}catch(Exception e){}
			Log.d("vr_brand_repair_delete", "end");
			VrBrandManager VrDBHelper = new VrBrandManager(myContext);
			try {
				VrDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			VrDBHelper.close();
		}
		
		// A failed notes fetch removes two file names before App_SettingsDBManager recreates the
		// settings store.
		boolean checkAppSettings=false;
		App_SettingsDBAdapter appSetRepair=new App_SettingsDBAdapter(myContext);
		appSetRepair.Open();
		try{
		
		appSetRepair.fetchAllNotes();
		}catch(Exception ex){
			checkAppSettings=true;
		}
		finally
		{
			appSetRepair.close();
		}
		
		if(checkAppSettings==true)
		{
			try{myContext.deleteDatabase("app_settings.db");}catch(Exception e){}
			try{myContext.deleteDatabase("vac_app_set.db");}catch(Exception e){}
			App_SettingsDBManager appSetDBHelper = new App_SettingsDBManager(myContext);
			try {
				appSetDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			appSetDBHelper.close();
		}
		
		boolean checkPromo=false;
		PromoDBAdapter promoRepair=new PromoDBAdapter(myContext);
		promoRepair.Open();
		try{
		promoRepair.fetchAllPromos();
		}catch(Exception ex){
			checkPromo=true;
		}
		finally
		{
			promoRepair.close();
		}
		
		if(checkPromo==true)
		{
			try{myContext.deleteDatabase("ped_promo.db");}catch(Exception e){}
			PromoDBManager promoDBHelper = new PromoDBManager(myContext);
			try {
				promoDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			promoDBHelper.close();
		}
		
		boolean checkProfileImage=false;
		ProfileImageDBAdapter imgRepair=new ProfileImageDBAdapter(myContext);
		imgRepair.Open();
		try{
		
		imgRepair.fetchallProfileDetails();
		}catch(Exception ex){
			checkProfileImage=true;
		}
		finally
		{
			imgRepair.close();
		}
		
		if(checkProfileImage==true)
		{
			try{myContext.deleteDatabase("profile_image.db");}catch(Exception e){}
			ProfileImageManager ImgDBHelper = new ProfileImageManager(myContext);
			try {
				ImgDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			ImgDBHelper.close();
		}
		
		boolean checkSnooze=false;
		SnoozeDBAdapter snoozeRepair=new SnoozeDBAdapter(myContext);
		snoozeRepair.Open();
		
		try{
		
		Cursor snoozeCursor= snoozeRepair.fetchallSnoozeDetails();
		
		
		}catch(Exception ex){
			checkSnooze=true;
		}
		finally
		{
			snoozeRepair.close();
		}
		
		if(checkSnooze==true)
		{
			try{myContext.deleteDatabase("snooze.db");}catch(Exception e){}
			SnoozeDBManager snoozeDBHelper = new SnoozeDBManager(myContext);
			try {
				snoozeDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			snoozeDBHelper.close();
		}
		
		// The country check probes through SimpleDBAdapter but rebuilds Country.db with
		// CountryManager.
		boolean checkCountry=false;
		SimpleDBAdapter countryRepair=new SimpleDBAdapter(myContext);
		countryRepair.Open();
		try{
		countryRepair.fetchallCountries();
		}catch(Exception ex){
			checkCountry=true;
		}
		finally
		{
			countryRepair.close();
		}
		
		if(checkCountry==true)
		{
			try{myContext.deleteDatabase("Country.db");}catch(Exception e){}
			CountryManager CountryDBHelper = new CountryManager(myContext);
			try {
				CountryDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			CountryDBHelper.close();
		}
		
		
		boolean checkNewUpdate=false;
		UpdateDBAdapter newUpdateRepair=new UpdateDBAdapter(myContext);
		newUpdateRepair.Open();
		try{
		newUpdateRepair.fetchAllNotes();
		}catch(Exception ex){
			checkNewUpdate=true;
		}
		finally
		{
			newUpdateRepair.close();
		}
		
		if(checkNewUpdate==true)
		{
			try{myContext.deleteDatabase("NewUpdateDBTracker.db");}catch(Exception e){}
			UpdateDBManager UpDBHelper = new UpdateDBManager(myContext);
			try {
				UpDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			UpDBHelper.close();
		}
		
		// Main reminder store. Open(false) is used here and Open(true) for the offline store
		// further down, and the rebuild branches delete vac_reminder.db and
		// vac_reminder_offline.db to match.
		boolean checkVacDB=false;
		Vac_ReminderDBAdapter vacRepair=new Vac_ReminderDBAdapter(myContext);
		vacRepair.Open(false);
		try{
			// AddCustomSchCol runs before the probe and its failure is ignored. It does not count
			// toward the rebuild decision; only the probe below decides.
			vacRepair.AddCustomSchCol();
		}catch(Exception ex){}
		
		// A second adapter does the probe and is closed in finally. The first adapter stays open
		// for the schema steps further down, and is reopened on the new file after a rebuild.
		Vac_ReminderDBAdapter vacRepair2=new Vac_ReminderDBAdapter(myContext);
		vacRepair2.Open(false);
		try{
			vacRepair2.fetchAllChildrens();
		}catch(Exception ex){
			checkVacDB=true;
		}
		finally
		{
			vacRepair2.close();
		}
		
		if(checkVacDB==true)
		{
			// The kept adapter is closed before deleteDatabase. After reopening, AddCustomSchCol
			// is retried, so the rebuilt file gets the same step the unrebuilt path already ran.
			vacRepair.close();
			try{myContext.deleteDatabase("vac_reminder.db");}catch(Exception e){}
			Vac_ReminderDBManager vacDBHelper = new Vac_ReminderDBManager(myContext);
			try {
				vacDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			vacDBHelper.close();
			vacRepair=new Vac_ReminderDBAdapter(myContext);
			vacRepair.Open(false);
			try{vacRepair.AddCustomSchCol();}catch(Exception ex){}
		}
		// Each schema step has its own try, so one that throws does not stop the rest. They run
		// against whichever file is current, the original or the rebuilt one, and the tables are
		// created before AddKeyRow runs.
		try{vacRepair.AddArchiveCol();}catch(Exception ex){}
		try{vacRepair.AddBrandIDCol();}catch(Exception ex){}
		try{vacRepair.AddSkipNotesCol();}catch(Exception ex){}
		try{vacRepair.AddBatchNumberCol();}catch(Exception ex){}
		try{vacRepair.AddExpiryDateCol();}catch(Exception ex){}
		try{vacRepair.AddBodySiteCol();}catch(Exception ex){}
		try{vacRepair.AddVacRouteCol();}catch(Exception ex){}
		try{vacRepair.AddGiveNoteCol();}catch(Exception ex){}
		try{vacRepair.AddSettingCol();}catch(Exception ex){}
		
		try{vacRepair.CreateCatTable();}catch(Exception ex){}
		try{vacRepair.CreateGivenTable();}catch(Exception ex){}
		try{vacRepair.CreateOptedTable();}catch(Exception ex){}
		try{vacRepair.CreateKeyTable();}catch(Exception ex){}
		try{vacRepair.CreateSchTable();}catch(Exception ex){}
		try{vacRepair.CreateSkipTable();}catch(Exception ex){}
		try{vacRepair.CreateTriggerTable();}catch(Exception ex){}
		try{vacRepair.CreateVacTable();}catch(Exception ex){}
		try{vacRepair.AddKeyRow();}catch(Exception ex){}
		// Closing here ends all use of the main store before the offline store is opened.
		vacRepair.close();
		
		// The offline store repeats the main-store sequence step for step, with Open(true), its
		// own probe adapter and Vac_ReminderOfflineDBManager for the rebuild.
		boolean checkVacOffDB=false;
		Vac_ReminderDBAdapter vacOffRepair=new Vac_ReminderDBAdapter(myContext);
		vacOffRepair.Open(true);
		try{
			vacOffRepair.AddCustomSchCol();
		}catch(Exception ex){}
		
		Vac_ReminderDBAdapter vacOffRepair2=new Vac_ReminderDBAdapter(myContext);
		vacOffRepair2.Open(true);
		try{
			vacOffRepair2.fetchAllChildrens();
		}catch(Exception ex){
			checkVacOffDB=true;
		}
		finally
		{
			vacOffRepair2.close();
		}
		
		if(checkVacOffDB==true)
		{
			vacOffRepair.close();
			try{myContext.deleteDatabase("vac_reminder_offline.db");}catch(Exception e){}
			Vac_ReminderOfflineDBManager vacOffDBHelper = new Vac_ReminderOfflineDBManager(myContext);
			try {
				vacOffDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			vacOffDBHelper.close();
			vacOffRepair=new Vac_ReminderDBAdapter(myContext);
			vacOffRepair.Open(true);
			try{vacOffRepair.AddCustomSchCol();}catch(Exception ex){}
		}
		
		try{vacOffRepair.AddArchiveCol();}catch(Exception ex){}
		try{vacOffRepair.AddBrandIDCol();}catch(Exception ex){}
		try{vacOffRepair.AddSkipNotesCol();}catch(Exception ex){}
		try{vacOffRepair.AddBatchNumberCol();}catch(Exception ex){}
		try{vacOffRepair.AddExpiryDateCol();}catch(Exception ex){}
		try{vacOffRepair.AddBodySiteCol();}catch(Exception ex){}
		try{vacOffRepair.AddVacRouteCol();}catch(Exception ex){}
		try{vacOffRepair.AddGiveNoteCol();}catch(Exception ex){}
		try{vacOffRepair.AddSettingCol();}catch(Exception ex){}
		
		try{vacOffRepair.CreateCatTable();}catch(Exception ex){}
		try{vacOffRepair.CreateGivenTable();}catch(Exception ex){}
		try{vacOffRepair.CreateOptedTable();}catch(Exception ex){}
		try{vacOffRepair.CreateKeyTable();}catch(Exception ex){}
		try{vacOffRepair.CreateSchTable();}catch(Exception ex){}
		try{vacOffRepair.CreateSkipTable();}catch(Exception ex){}
		try{vacOffRepair.CreateTriggerTable();}catch(Exception ex){}
		try{vacOffRepair.CreateVacTable();}catch(Exception ex){}
		try{vacOffRepair.AddKeyRow();}catch(Exception ex){}
		vacOffRepair.close();
		
		
		
		// The archive column step runs on a new adapter after this block, so it applies to
		// whichever file exists after any rebuild.
		boolean checkDrugItemDB=false;
		DoseItemDBAdapter drugRepair=new DoseItemDBAdapter(myContext);
		drugRepair.Open();
		try{
			drugRepair.fetchAllDoseItems();
		}catch(Exception ex){
			checkDrugItemDB=true;
		}
		finally
		{
			drugRepair.close();
		}
		
		if(checkDrugItemDB==true)
		{
			try{myContext.deleteDatabase("doseitem.db");}catch(Exception e){}
			DoseItemDBManager doseDBHelper = new DoseItemDBManager(myContext);
			try {
				doseDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			doseDBHelper.close();
		}
		
		DoseItemDBAdapter drugRepair2=new DoseItemDBAdapter(myContext);
		drugRepair2.Open();
		try{drugRepair2.AddArchiveCol();}catch(Exception e){}
		drugRepair2.close();
		
		
		boolean checkPedArticle=false;
		// A failing fetch of main bucket names removes both article file names before
		// PedArticleDBManager recreates the store.
		PedArticleDBAdapter2021 pedArticleRepair=new PedArticleDBAdapter2021(myContext);
		pedArticleRepair.Open();
		try{
			pedArticleRepair.fetchAllMainBucketNames();
		}catch(Exception ex){
			checkPedArticle=true;
		}
		finally
		{
			pedArticleRepair.close();
		}
		
		if(checkPedArticle==true)
		{
			try{myContext.deleteDatabase("ped_articles.db");}catch(Exception e){}
			try{myContext.deleteDatabase("ped_articles_jan21.db");}catch(Exception e){}
			PedArticleDBManager pedArtDBHelper = new PedArticleDBManager(myContext);
			try {
				pedArtDBHelper.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			pedArtDBHelper.close();
		}
		
		
		// Loads the update-tracker row into the trigger fields, after any rebuild of that store
		// above.
		UpdateDBAdapter updateDBAdapter=new UpdateDBAdapter(myContext);
		updateDBAdapter.Open();

		Cursor updateCursor = updateDBAdapter.fetchAllNotes();
		// An empty table gets one seeded row: a "-" sync date, three fixed numbers and five zeros.
		// Every trigger field is then set to "0", not to the seeded numbers.
		if (updateCursor.getCount() == 0) {
			
			updateDBAdapter.insertdata("-", "1938","290","4134","0","0","0","0","0");
		
			drugtriggerid = "0";
			assigndrugtriggerid = "0";
			intertriggerid = "0";
			diseasetriggerid = "0";
			conftriggerid = "0";
			drugsyntriggerid = "0";
			journaltoctriggerid = "0";
			
		}

		else {
			// Only the first row is read. Columns are looked up by name, so their position in the
			// table does not matter.
			updateCursor.moveToFirst();
			String sync_date = updateCursor.getString(updateCursor.getColumnIndex("Last_sync_Date"));
			drugtriggerid = updateCursor.getString(updateCursor.getColumnIndex("DrugTriggerID"));
			assigndrugtriggerid = updateCursor.getString(updateCursor.getColumnIndex("DrugAssignTriggerID"));
			intertriggerid = updateCursor.getString(updateCursor.getColumnIndex("InterTriggerID"));
			diseasetriggerid = updateCursor.getString(updateCursor.getColumnIndex("DiseaseTriggerID"));
			conftriggerid = updateCursor.getString(updateCursor.getColumnIndex("ConfAbstractTriggerID"));
			drugsyntriggerid = updateCursor.getString(updateCursor.getColumnIndex("DrugSynTriggerID"));
			journaltoctriggerid = updateCursor.getString(updateCursor.getColumnIndex("JournalTriggerID"));
			
			// updateNote receives exactly the values just read, keyed by the row's _id, so the
			// trigger fields and the arguments written match what the row held.
			updateDBAdapter.updateNote(updateCursor.getString(updateCursor
					.getColumnIndex("_id")), sync_date.toString(),
					drugtriggerid, assigndrugtriggerid, intertriggerid,
					diseasetriggerid, conftriggerid, drugsyntriggerid,
					journaltoctriggerid);
			}

		// The cursor is closed before the adapter that produced it.
		updateCursor.close();
		updateDBAdapter.close();
	}
}
