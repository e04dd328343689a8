/*
 * Runs the ask-a-doctor screen: the tab at position 0 collects a question in two steps and posts
 * it, and the tab at position 1 lists the user's earlier questions page by page. The login and
 * parent flags come from the local login and profile tables, first in onCreate and again before
 * each page load. On position 0, step one checks the title and details and turns any cropped image
 * into JPEG bytes, and step two checks gender, age, weight and height before Submit. Submit sends
 * everything as a GET query on a worker thread, reads the XML reply, uploads the file bytes and
 * reports back on the UI thread. Image picking goes camera or gallery, then the crop library, then
 * onActivityResult, and the result is shown in ImageViews owned by the host activity, which must
 * be an AskDoctorTabStripFragment. On position 1, CD_Questions appends each page to Ques_Array and
 * stores each question's reply thread in default SharedPreferences.
 */
package bramevel.VacReminder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Which layout an instance builds depends on the position argument that newInstance sets, so most
 * view fields are assigned for only one of the positions.
 */
public class AskDoctorCardFragment extends Fragment {
	/**
	 * Bundle key under which newInstance stores the tab index and onCreate reads it back.
	 */
	private static final String ARG_POSITION = "position";
	private int position;
	/**
	 * Request codes that onActivityResult tells apart with an if/else chain, so they must differ
	 * from each other and from Crop.REQUEST_CROP, or a result would reach the wrong branch.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 1888;
	private ProgressDialog myDialog;
	private Spinner spinner1;
	
	/**
	 * uemail is read from the first login row and goes into both the question URL and the list
	 * URL.
	 */
	private String uemail,ab;

	private String SubmitDoctorURL="http://www.clinicapp.example/android_apps/clinic_app/App_Submission/vac_Ask_Doctor.aspx";
	private String SubmitParentURL="http://www.clinicapp.example/android_apps/clinic_app/App_Submission/vac_ParentAsk_Doctor.aspx";
	private String UpdateQueryURL="http://www.clinicapp.example/android_apps/clinic_app/App_update/vac_my_queries.aspx";

	/**
	 * Holds the cropped image's output Uri after handleCrop; the cancel button sets it back to
	 * null.
	 */
	public Uri ImageUri;
	/**
	 * parentlogin decides the catid sent with a question; nologin makes step one show a login
	 * notice instead of checking the form.
	 */
	boolean parentlogin=false;
	boolean nologin=false;

	/**
	 * When non-null, each array makes Submit mark the matching file flag in the query and upload
	 * the bytes once the server reports success.
	 */
	byte [] ImageByte;
	byte [] VideoByte;
	
	private LoginDBAdapter ChkLogin;
	private ProfileDBAdapter ChkNewLogin;
	/**
	 * Grows by one page per CD_Questions run; its size is the start offset for the next request
	 * and is compared with TotalAns to decide whether more pages remain.
	 */
	private ArrayList<MyAskedQuestions_Items> Ques_Array= new ArrayList<MyAskedQuestions_Items>();
	QueryDisplayAdapter customAdapter;
	
	Button btn_submit,btn_submit1;
	EditText Ques_Brief, Ques_Details;
	String qus_brief, qus_details;

	EditText Age, Weight, Height;
	/**
	 * StartsFrom keeps the offset of the page being loaded so onPostExecute can scroll to its
	 * first item; TotalAns is the server's total count of questions.
	 */
	int StartsFrom,TotalAns;
	/**
	 * queryfr is sent as ask_for and stays "Me", because no shown code changes it.
	 */
	String age, weight, height,reason,xml,queryfr="Me",catid;
	/**
	 * Sentinel value that stops step two until the male or female option has been tapped.
	 */
	String gender = "Not Selected";
	/**
	 * Sent unchanged as the ques_type query parameter.
	 */
	String questype = "CD";
	
	LinearLayout layout1, male, female;
	RelativeLayout layout2,rl_vacrem_cd_qus_list_noqus;
	TextView askfr_me, askfr_othr;
	
	private ListView listView;
	ProgressBar ProgressBar_Centr,ProgressBar_Btom;
	View rootView;
	
	/**
	 * Created on the main thread, so handleMessage runs there; message 0, sent by onPostExecute,
	 * hides both progress bars once a page has loaded.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProgressBar_Centr.setVisibility(View.GONE);
				ProgressBar_Btom.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Packs the tab index into the arguments bundle, so the fragment can read it again when the
	 * system recreates it.
	 */
	public static AskDoctorCardFragment newInstance(int position) {
		AskDoctorCardFragment f = new AskDoctorCardFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		ChkLogin = new LoginDBAdapter(getActivity());
		ChkNewLogin = new ProfileDBAdapter(getActivity());
		
		ChkLogin.Open();
		Cursor cur1 = ChkLogin.fetchalllogin();
		// Hands the cursor to the activity, which then manages the cursor's lifecycle; the cursor
		// is not closed here.
		getActivity().startManagingCursor(cur1);
		if(cur1.getCount()!=0)
		{	uemail = cur1.getString(cur1.getColumnIndex("Email_Id"));
			
			
			ChkNewLogin.Open();
		    Cursor cur_newlogin = ChkNewLogin.fetchallProfileDetails();
		    getActivity().startManagingCursor(cur_newlogin);
		    if(cur_newlogin.getCount()!=0)
		    {
		    	if(cur_newlogin.getString(cur_newlogin.getColumnIndex("parent")).equals("True"))
		    	{
		    		parentlogin=true;
		    	}
		    }
		}
		else
		{
			nologin=true;
		}
		
		
		// Read after the login checks; onCreateView branches on this value.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Position 0 builds the question form, position 1 builds the question list, and any other
		// value gets a blank layout.
		setHasOptionsMenu(true);
		if (position == 0) {
			rootView = inflater.inflate(R.layout.ask_doctor, container, false);
			layout1 = (LinearLayout) rootView.findViewById(R.id.lyt_brif);
			layout2 = (RelativeLayout) rootView.findViewById(R.id.lyt_detls);

			btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
			btn_submit1 = (Button) rootView.findViewById(R.id.btn_submit1);

			Ques_Brief = (EditText) rootView.findViewById(R.id.ques_brief);
			Ques_Details = (EditText) rootView.findViewById(R.id.ques_detail);
			
			
			((AskDoctorTabStripFragment)getActivity()).image = (ImageView) rootView.findViewById(R.id.asknewqus_img);
			((AskDoctorTabStripFragment)getActivity()).image_canclbtn = (ImageView) rootView.findViewById(R.id.asknewqus_imgcnclimgbtn);
			((AskDoctorTabStripFragment)getActivity()).Img_Btn = (ImageView) rootView.findViewById(R.id.asknewqus_img_vid_btn);
			
			
			Age = (EditText) rootView.findViewById(R.id.anq_age);
			Weight = (EditText) rootView.findViewById(R.id.anq_weight);
			Height = (EditText) rootView.findViewById(R.id.anq_height);
			
			askfr_me = (TextView) rootView.findViewById(R.id.anq_quryfr_me);
			askfr_othr = (TextView) rootView.findViewById(R.id.anq_quryfr_other);
			
			
			male = (LinearLayout) rootView.findViewById(R.id.anq_gndr_male);
			female = (LinearLayout) rootView.findViewById(R.id.anq_gndr_female);

			/*---------------------**********Text Change Listener************------------------------*/
			Ques_Brief.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable e) {
					// remove all prior spans
					final CharacterStyle[] spans = e
							.getSpans(0, e.length(), MetricAffectingSpan.class);
					for (int n = 0; n < spans.length; n++) {
						e.removeSpan(spans[n]);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			// Same span stripping for the details field.
			Ques_Details.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable e) {
					// remove all prior spans
					final CharacterStyle[] spans = e
							.getSpans(0, e.length(), MetricAffectingSpan.class);
					for (int n = 0; n < spans.length; n++) {
						e.removeSpan(spans[n]);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			/*------------------**************************************----------------------*/
			
			((AskDoctorTabStripFragment)getActivity()).Img_Btn.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if (isStoragePermissionGranted()) {
	            		AlertDialog.Builder alertadd = new AlertDialog.Builder(getContext());
		            	alertadd.setTitle("");
		            	alertadd.setMessage(getResources().getString(R.string.plz_choose_image));
		            	alertadd.setPositiveButton(getResources().getString(R.string.Camera),  new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// A new MediaStore row gives the camera app a content Uri to write
		                    	// the full-size photo into; the Uri is kept in a field because
		                    	// onActivityResult reads it back rather than taking it from the
		                    	// result intent.
		                    	ContentValues values = new ContentValues();
		            			values.put(MediaStore.Images.Media.TITLE, "New Picture");
		            			values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
		            			imageUri_capturefromcamera = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		            			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_capturefromcamera);
		            			startActivityForResult(intent, PICK_FROM_CAMERA);
		                    	
		                    }
		                });

		            	alertadd.setNegativeButton(getResources().getString(R.string.gallery),new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// Opens a chooser for any app that returns an image; its reply
		                    	// comes back under PICK_FROM_GALLERY.
		                    	Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		            			galleryIntent.setType("image/*");
		            			startActivityForResult(Intent.createChooser(galleryIntent, "Complete action using"), PICK_FROM_GALLERY);
		                    }
		                });
		            	alertadd.setIcon(android.R.drawable.ic_dialog_alert);
		            	alertadd.show();
		            	}
	            	
	            }
	        });
			
			((AskDoctorTabStripFragment)getActivity()).image_canclbtn.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	((AskDoctorTabStripFragment)getActivity()).image.invalidate();
	                ((AskDoctorTabStripFragment)getActivity()).image.setImageBitmap(null);
	                ((AskDoctorTabStripFragment)getActivity()).image.setVisibility(View.GONE);
	                ImageUri=null;
	                ((AskDoctorTabStripFragment)getActivity()).image_canclbtn.setVisibility(View.GONE);
	            	((AskDoctorTabStripFragment)getActivity()).Img_Btn.setVisibility(View.VISIBLE);
	            }
	        });


			// checks which button to be enabled or disabled
			male.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					male.setBackground(getResources().getDrawable(
							R.drawable.selected));
					female.setBackground(getResources().getDrawable(
							R.drawable.unselected));
					gender = "Male";

				}

			});
			
			female.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					male.setBackground(getResources().getDrawable(
							R.drawable.unselected));
					female.setBackground(getResources().getDrawable(
							R.drawable.selected));
					gender = "Female";

				}

			});

			// Checks run in this order and the first failure shows a centred toast: the title must
			// be non-empty and 10 to 40 characters, then the details must be non-empty and 20 to
			// 3000 characters. A 9-character title, for example, shows title_min_max.
			btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(nologin==false){
					if (Ques_Brief.getText().toString().matches("")) {
						Toast toast = Toast.makeText(
								getContext(),
								getResources().getString(R.string.plz_enter_title),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (Ques_Brief.getText().length() < 10
							|| Ques_Brief.getText().length() > 40) {
						Toast toast = Toast.makeText(
								getContext(),
								getResources().getString(R.string.title_min_max),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (Ques_Details.getText().toString().matches("")) {
						Toast toast = Toast.makeText(
								getContext(),
								getResources().getString(R.string.plz_enter_problem),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (Ques_Details.getText().length() < 20
							|| Ques_Details.getText().length() > 3000) {
						Toast toast = Toast.makeText(
								getContext(),
								getResources().getString(R.string.problem_min_max),
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						qus_brief = Ques_Brief.getText().toString();
						qus_details = Ques_Details.getText().toString();
						
						 // The account type reaches the server only through this category id.
						 if(parentlogin==true){
								catid="162";
							}else{
								catid="72";
							}
						
						
						// Only a preview drawable, which exists after a crop, produces image
						// bytes; it is compressed as JPEG at quality 40 to keep the upload small.
						Drawable dr = ((AskDoctorTabStripFragment)getActivity()).image.getDrawable();
						
						if(dr!=null)
						{	
							Bitmap d = (((BitmapDrawable)dr).getBitmap());
				            ByteArrayOutputStream imgbytrarry = new ByteArrayOutputStream();
				            d.compress(Bitmap.CompressFormat.JPEG, 40, imgbytrarry);
				            ImageByte = imgbytrarry.toByteArray();
				            Log.d("imgarray",""+ImageByte);
						}
						
						
						// Moves the user from the question step to the details step; nothing is
						// sent to the server yet.
						layout1.setVisibility(View.GONE);
						layout2.setVisibility(View.VISIBLE);
						
					}
				}else{
					// Shown instead of validating when onCreate found no login row.
					AlertDialog alertDialog = new AlertDialog.Builder(arg0.getContext()).create();
					alertDialog.setTitle(getResources().getString(R.string.post_query_tag));
					alertDialog.setMessage(getResources().getString(R.string.query_login_app));
					alertDialog.setButton(getResources().getString(R.string.OK),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					alertDialog.show();
				}	
				}
			});

			// Checks network, then gender, then age, which is required and must be 0 to 100.
			// Weight and height are optional, but each one given must be 1 to 300. For example,
			// age 5, empty weight and height 110 takes the height-only branch and calls Submit.
			btn_submit1.setOnClickListener(new View.OnClickListener() 
			{
						@Override
						public void onClick(View arg0) 
						{
								Log.d("checkhr",age+","+weight+","+questype+","+height+","+
										gender+","+queryfr);
								
								if(isNetworkAvailable()){
							if ((gender.equals("Not Selected")))
							{
								Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.plz_select_gender),Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} 
							else if (!Age.getText().toString().matches("")) 
							{
								// The four branches below cover every empty or filled pairing of
								// weight and height, so a valid age always ends in either Submit
								// or a range toast.
								if (Integer.parseInt(Age.getText().toString())>=0 	&& Integer.parseInt(Age.getText().toString())<=100)
								{
									if ((!Weight.getText().toString().matches("")) && (!Height.getText().toString().matches("")))
									{
										
										if(Integer.parseInt(Weight.getText().toString())>=1 && Integer.parseInt(Weight.getText().toString())<=300)
										{
												if(Integer.parseInt(Height.getText().toString())>=1 && Integer.parseInt(Height.getText().toString())<=300)
												{
															Submit();
												}
												else
												{
													Toast toast = Toast.makeText(getContext(),getResources().getString(R.string.height_min_max),Toast.LENGTH_SHORT);
													toast.setGravity(Gravity.CENTER, 0, 0);
													toast.show();
												}	
										}
										else
										{
											Toast toast = Toast.makeText(getContext(),getResources().getString(R.string.weight_min_max),Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}	
									}
									else if ((!Weight.getText().toString().matches("")) && (Height.getText().toString().matches("")))
									{
										if(Integer.parseInt(Weight.getText().toString())>=1 && Integer.parseInt(Weight.getText().toString())<=300)
										{
											Submit();
										}
										else
										{
											Toast toast = Toast.makeText(getContext(),getResources().getString(R.string.weight_min_max),Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									}	
									else if ((Weight.getText().toString().matches("")) && (!Height.getText().toString().matches("")))
									{
										if(Integer.parseInt(Height.getText().toString())>=1 && Integer.parseInt(Height.getText().toString())<=300)
										{
											Submit();
										}
										else
										{
											Toast toast = Toast.makeText(getContext(),getResources().getString(R.string.height_min_max),Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
										
									}	
									else if ((Weight.getText().toString().matches("")) && (Height.getText().toString().matches(""))){
										Submit();
									}
								} else {
									Toast toast = Toast.makeText(getContext(),
											getResources().getString(R.string.age_min_max), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else {
								Toast toast = Toast.makeText(getContext(),
										getResources().getString(R.string.plz_enter_age), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

						}
						else{
							Toast.makeText(arg0.getContext(), getResources().getString(R.string.ensure_internet),
									Toast.LENGTH_SHORT).show();
						}	
						}
					});

		} else if (position == 1) {

			rootView = inflater.inflate(R.layout.cd_questions, container, false);
			ProgressBar_Centr=(ProgressBar)rootView.findViewById(R.id.prgsbar_vacrem_cd_qus_centr);
			ProgressBar_Centr.setVisibility(View.VISIBLE);
			ProgressBar_Btom=(ProgressBar)rootView.findViewById(R.id.prgsbar_vacrem_cd_qus_botm);
			rl_vacrem_cd_qus_list_noqus=(RelativeLayout)rootView.findViewById(R.id.rl_vacrem_cd_qus_list_noqus);
			cd_qus_list=(ListView)rootView.findViewById(R.id.vacrem_cd_qus_list);
			cd_qus_list.setOnScrollListener(onScrollListener());
			new CD_Questions().execute();

		} else {
			rootView = inflater.inflate(R.layout.blank, container, false);
		}
		return rootView;
	}
	
	/**
	 * Treats any active network as available; whether the server can be reached is not tested.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)rootView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	    
    }
	
	/**
	 * Copies the step-two fields into strings, shows a modal progress dialog and does all network
	 * work on a new thread. Every result path except an AskDoctor-less reply dismisses that dialog
	 * on the UI thread.
	 */
	private void Submit() {

		age = Age.getText().toString();
		weight = Weight.getText().toString();
		height = Height.getText().toString();
		Log.d("questype",""+questype);
		
		myDialog = new ProgressDialog(getContext());
		myDialog.setMessage(getResources().getString(R.string.posting_question));
		myDialog.setCancelable(false);
		myDialog.show();

		Thread t = new Thread(new Runnable()
		{
			@SuppressWarnings({ "unused" })
			public void run()
			{
				// Try to get the data
				try
				{
					XMLParser parser= new XMLParser();
					String url;
					// Both account branches build identical URLs. Only the brief and detail are
					// URL-encoded; ques_file and video_file are "true" when the matching byte
					// array exists and empty otherwise.
					if(parentlogin==true)
					{
						if(ImageByte!=null && VideoByte!=null)
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+true+
									"&video_file="+true+
									"&ques_type="+questype+"";
						}
						else if(ImageByte==null && VideoByte!=null)
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+""+
									"&video_file="+true+
									"&ques_type="+questype+"";
						}
						else if(ImageByte!=null && VideoByte==null)
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+true+
									"&video_file="+""+
									"&ques_type="+questype+"";
						}
						else
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+""+
									"&video_file="+""+
									"&ques_type="+questype+"";
						}
					}
					else
					{
						if(ImageByte!=null && VideoByte!=null)
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+true+
									"&video_file="+true+
									"&ques_type="+questype+"";
						}
						else if(ImageByte==null && VideoByte!=null)
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+""+
									"&video_file="+true+
									"&ques_type="+questype+"";
						}
						else if(ImageByte!=null && VideoByte==null)
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+true+
									"&video_file="+""+
									"&ques_type="+questype+"";
						}
						else
						{
							url="https://www.clinicapp.example/android_apps/ask_doctor/new_question.aspx?frm=android&email="+uemail+
									"&catid="+catid+
									"&ask_for="+queryfr+
									"&ask_age="+age+
									"&ask_weight="+weight+
									"&ask_height="+height+
									"&ask_gender="+gender+
									"&ques_brief="+URLEncoder.encode(qus_brief)+
									"&ques_detail="+URLEncoder.encode(qus_details)+
									"&ques_file="+""+
									"&video_file="+""+
									"&ques_type="+questype+"";
						}
					}
					
					// A reply whose AskDoctor element has Sucess equal to "True" counts as a post;
					// any other value shows the server's Reason text.
					Document doc=parser.getDomElement(parser.getXmlFromUrl(url));
					NodeList nl= doc.getElementsByTagName("AskDoctor");
					if(nl.getLength()!=0)
					{
						final Element e= (Element)nl.item(0);
						String ans= parser.getValue(e, "Sucess").toString().trim();
						
						if(ans.equals("True"))
						{	
							// The server's reply gives the stored file names, so the uploads can
							// only run after a successful post; they run one after another on this
							// worker thread, before the success dialog appears.
							if(ImageByte!=null){
								String ImageName=parser.getValue(e, "QuestionFile").toString();
								ByteArrayInputStream imgbytrarry = new ByteArrayInputStream(ImageByte);
								new HttpFileUpload("https://www.clinicapp.example/android_apps/ask_doctor/UploadImage.aspx",ImageName, qus_details).Send_Now(imgbytrarry);
							}
							
							// Upload video file
							if(VideoByte!=null)
							{
								String ImageName=parser.getValue(e, "VideoFile").toString();
								ByteArrayInputStream videobtary = new ByteArrayInputStream(VideoByte);
								new HttpFileUpload("https://www.clinicapp.example/android_apps/ask_doctor/UploadVideo.aspx",ImageName, qus_details).Send_Now(videobtary);
							}
							
							
							
							// Dialogs must be built on the UI thread, so each outcome is wrapped
							// in a Runnable and posted with runOnUiThread.
							Runnable r=new Runnable() 
							{
								public void run()
								{
									try
									{
										myDialog.dismiss();
										
										AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
										alertDialog.setTitle(getResources().getString(R.string.Ask_Doctor));
										alertDialog.setMessage(getResources().getString(R.string.post_sucess));
										alertDialog.setButton(getResources().getString(R.string.OK),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
											// Restarts the host activity with its own intent plus
											// a "position" extra of "1"; finish comes before
											// startActivity so the old instance does not stay
											// behind.
											Intent in= getActivity().getIntent();
											Bundle b=new Bundle();
											b.putString("position", "1");
											in.putExtras(b);
											
											getActivity().finish();
											startActivity(in);
											alertDialog.dismiss();
												}});
										alertDialog.show();
									}
									catch (Exception e) 
									{
									}
								}
							};
							getActivity().runOnUiThread(r);
						}
						else
						{
							final String reason=parser.getValue(e, "Reason").toString().trim();
							
							Runnable r=new Runnable() 
							{
								public void run()
								{
									try
									{
										myDialog.dismiss();
										AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
										alertDialog.setTitle(getResources().getString(R.string.Ask_Doctor));
										alertDialog.setMessage(reason);
										alertDialog.setButton(getResources().getString(R.string.OK),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}});
											alertDialog.show();
									}
									catch (Exception e) 
									{
									}
								}
							};
							getActivity().runOnUiThread(r);
						}
					}
					
				}
				catch (Exception e) 
				{
					Runnable r=new Runnable() 
					{
						public void run()
						{
							myDialog.dismiss();
							new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.Ask_Doctor)).setMessage(getResources().getString(R.string.Internet_access_limited_connectivity)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                }
				             }).show();
						}
					};
					getActivity().runOnUiThread(r);
				}
			}
	    });
		t.start();

	}
	
	/**
	 * Loads more only after scrolling stops with the last row visible and while fewer questions
	 * are held than the server's total. For example, with TotalAns 25 and 10 rows loaded, the next
	 * request uses start_from=10.
	 */
	private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
 
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	final int lastItem = cd_qus_list.getCount()-1;
        		if (scrollState == SCROLL_STATE_IDLE) {
        			// load the next page once the end of the list is reached
        			if (cd_qus_list.getLastVisiblePosition() >= lastItem) {
        				Log.d("TotalAns1", String.valueOf(TotalAns));
        				Log.d("ViewAns1", String.valueOf(Ques_Array.size()));
        				if(TotalAns!=Ques_Array.size())
        				{
        					ProgressBar_Btom.setVisibility(View.VISIBLE);
        					new CD_Questions().execute();
        				}
        			}
        		}
            }
 
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        };
    }
	
	/**
	 * Scratch arrays for one question's reply thread; they are reallocated for every question that
	 * has a thread and written into preferences.
	 */
	ListView cd_qus_list;
	String cd_thrd_ans[],cd_thrd_ans_by_name[],cd_thrd_ans_by_img[],cd_thrd_ans_by_profsn[],cd_thrd_ans_on[],cd_thrd_ask_on[],cd_thrd_qus_dtl[],cd_thrd_image_file[],cd_thrd_video_file[];
	int cd_thrd_ans_id[],cd_thrd_qus_id[],cd_thrd_prv_qust_id[];
	
	/**
	 * Fetches one page of the user's questions after the current list size, appends it to
	 * Ques_Array and rebuilds the list in onPostExecute.
	 */
	private class CD_Questions extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				// Login state is read again here so each page request uses the current email and
				// parent flag.
				ChkLogin = new LoginDBAdapter(getContext());
				ChkNewLogin = new ProfileDBAdapter(getContext());
				ChkLogin.Open();
				Cursor cur1 = ChkLogin.fetchalllogin();
				getActivity().startManagingCursor(cur1);
				if(cur1.getCount()!=0)
				{	uemail = cur1.getString(cur1.getColumnIndex("Email_Id"));
					
					
					ChkNewLogin.Open();
				    Cursor cur_newlogin = ChkNewLogin.fetchallProfileDetails();
				    getActivity().startManagingCursor(cur_newlogin);
				    if(cur_newlogin.getCount()!=0)
				    {
				    	try{
				    		if(cur_newlogin.getString(cur_newlogin.getColumnIndex("parent")).equals("True"))
					    	{
					    		parentlogin=true;
					    	}
				    	}catch(Exception e){
				    		parentlogin=true;
				    	}
				    } 
				}
				else
				{
					nologin=true;
				}

				Log.d("email",uemail);
				
				// The current list size is the offset, so pages follow one another as long as each
				// load appends the full page it receives.
				StartsFrom=Ques_Array.size();
				
				String url;
					url="http://www.clinicapp.example/android_apps/ask_doctor/my_cd_questions.aspx?app=vac&email="+
							uemail+"&start_from="+StartsFrom;
						

				XMLParser parser= new XMLParser();
				Document doc=parser.getDomElement(parser.getXmlFromUrl(url));

				NodeList ques_node;

				// TotalCount is required here; a missing or non-numeric value throws and ends the
				// whole load through the outer catch.
				NodeList nl= doc.getElementsByTagName("AD_CD_QuestionList");
				if(nl.getLength()!=0)
				{
					final Element e= (Element)nl.item(0);
					String totalcnt= parser.getValue(e, "TotalCount");
					String lstpg=parser.getValue(e, "LastPage");
					
					TotalAns=Integer.parseInt(totalcnt);
					lstpg=lstpg.trim().toLowerCase();
					if(lstpg.equals("true"))
					{
						
					}
					else
					{
						
					}
					Log.d("TotalAns",String.valueOf(TotalAns));
				}
				
				Log.d("email_1",uemail);
				// Each Asked_CD_Question element becomes one list item, added in document order.
				ques_node = doc.getElementsByTagName("Asked_CD_Question");
				
				Log.d("email_2",uemail);
				if (ques_node.getLength() != 0) 
				{
					for (int i = 0; i < ques_node.getLength(); i++) 
					{
						Element e = (Element) ques_node.item(i);
					
						String questId = parser.getValue(e, "quest_id");
						String catId = parser.getValue(e, "cat_id");
						String askFor = parser.getValue(e, "ask_for");
						String askAge = parser.getValue(e, "ask_age");
						String askWeight = parser.getValue(e, "ask_weight");
						String askHeight = parser.getValue(e, "ask_height");
						String askGender = parser.getValue(e, "ask_gender");
						String questBrief = parser.getValue(e, "quest_brief");
						String askedOn = parser.getValue(e, "asked_on");
						String tblType = parser.getValue(e, "tbltype");
						String questDetail = parser.getValue(e, "quest_detail");
						String askBy = parser.getValue(e, "ask_by");
						String askByName = parser.getValue(e, "ask_by_name");
						String askByImage = parser.getValue(e, "ask_by_image");
						String askByProfession = parser.getValue(e, "ask_by_profession");
						String viewCount = parser.getValue(e, "viewcnt");
						String prevQuestId = parser.getValue(e, "prev_quest_id");
						String nextQuestId = parser.getValue(e, "next_quest_id");
						String questFile = parser.getValue(e, "quest_file");
						String videoFile = parser.getValue(e, "video_file");
						String ansCount = parser.getValue(e, "ans_count");
						
						// prev_quest_id must be numeric; a non-zero value means the question has a
						// reply thread to store.
						int prevQuestIdNum=Integer.parseInt(prevQuestId);
						Log.d("testingpquid1",""+prevQuestId);
						Log.d("testingpquid2",""+prevQuestIdNum);
						if(prevQuestIdNum!=0)
						{	// the thread entries are the children of the question's last child node
							Node nl_Thrd=ques_node.item(i);
							Node nl_Thrd1=nl_Thrd.getLastChild();
							NodeList nl_Thrd2=nl_Thrd1.getChildNodes();
							Log.d("testingpquid3",""+nl_Thrd2.getLength());
							
							// All twelve arrays share the thread's child count, so index nlt
							// refers to the same entry in each of them.
							cd_thrd_qus_id = new int[nl_Thrd2.getLength()];
							cd_thrd_qus_dtl = new String[nl_Thrd2.getLength()];
							cd_thrd_image_file = new String[nl_Thrd2.getLength()];
							cd_thrd_video_file = new String[nl_Thrd2.getLength()];
							cd_thrd_ask_on = new String[nl_Thrd2.getLength()];
							cd_thrd_ans_id = new int[nl_Thrd2.getLength()];
							cd_thrd_ans = new String[nl_Thrd2.getLength()];
							cd_thrd_ans_by_name = new String[nl_Thrd2.getLength()];
							cd_thrd_ans_by_img = new String[nl_Thrd2.getLength()];
							cd_thrd_ans_by_profsn = new String[nl_Thrd2.getLength()];
							cd_thrd_ans_on = new String[nl_Thrd2.getLength()];
							cd_thrd_prv_qust_id = new int[nl_Thrd2.getLength()];
							
							for(int nlt=0;nlt<nl_Thrd2.getLength();nlt++)
							{
								e = (Element) nl_Thrd2.item(nlt);
								String thrd_qqdadadajid = parser.getValue(e, "thread_quest_id");
								String thrd_qqdadadjd = parser.getValue(e, "thread_quest_detail");
								String thrd_qqfilll = parser.getValue(e, "thread_quest_file");
								String thrd_qqfilll_1 = parser.getValue(e, "thread_video_file");
								String thrd_ask_onnn = parser.getValue(e, "thread_ask_on");
								String thrd_at_id = parser.getValue(e, "thread_ans_id");
								String thrd_at = parser.getValue(e, "thread_answer");
								String thrd_at_by_name = parser.getValue(e, "thread_ans_by_name");
								String thrd_at_by_imggg = parser.getValue(e, "thread_ans_by_image");
								String thrd_at_by_profsn = parser.getValue(e, "thread_ans_by_profession");
								String thrd_at_onnnn = parser.getValue(e, "thread_ans_on");
								String thrd_qustidprvv = parser.getValue(e, "thread_prev_quest_id");
								Log.d("videofilecheck",""+thrd_qqfilll_1);
								// An empty id becomes 0; thread_prev_quest_id, by contrast, must
								// always be numeric.
								int thrd_qqdadadajid1 = 0;
								if(thrd_qqdadadajid.equals(""))
								{	thrd_qqdadadajid1 = 0;
								}
								else
								{	thrd_qqdadadajid1 = Integer.parseInt(thrd_qqdadadajid);
								}								
								
								int thrd_at_id1 = 0;
								if(thrd_at_id.equals(""))
								{	thrd_at_id1 = 0;
								}
								else
								{	thrd_at_id1 = Integer.parseInt(thrd_at_id);
								}
								
								int thrd_qustidprvv1 = Integer.parseInt(thrd_qustidprvv);
								
								Log.d("testing333",questId+"test");
								
								// Empty file and image fields get fixed placeholder words, which
								// the display side can compare against.
								if(thrd_qqfilll.equals(""))
								{
									thrd_qqfilll="No Image";
								}
								if(thrd_qqfilll_1.equals(""))
								{
									thrd_qqfilll_1="No Video";
								}
								if(thrd_at_by_imggg.equals(""))
								{
									thrd_at_by_imggg="NULL";
								}
								
								cd_thrd_qus_id[nlt]=thrd_qqdadadajid1;
								cd_thrd_qus_dtl[nlt]=thrd_qqdadadjd;
								cd_thrd_image_file[nlt]=thrd_qqfilll;
								cd_thrd_video_file[nlt]=thrd_qqfilll_1;
								cd_thrd_ask_on[nlt]=thrd_ask_onnn;
								cd_thrd_ans_id[nlt]=thrd_at_id1;
								cd_thrd_ans[nlt]=thrd_at;
								cd_thrd_ans_by_name[nlt]=thrd_at_by_name;
								cd_thrd_ans_by_img[nlt]=thrd_at_by_imggg;
								cd_thrd_ans_by_profsn[nlt]=thrd_at_by_profsn;
								cd_thrd_ans_on[nlt]=thrd_at_onnnn;
								cd_thrd_prv_qust_id[nlt]=thrd_qustidprvv1;
								
								Log.d("testing333_1","cd_thrd_qus_id:"+cd_thrd_qus_id.length+" ::cd_thrd_qus_dtl:"+cd_thrd_qus_dtl.length+
										" ::cd_thrd_image_file:"+cd_thrd_image_file.length+
										" ::cd_thrd_video_file:"+cd_thrd_video_file.length+" ::cd_thrd_ask_on:"+cd_thrd_ask_on.length+
										" ::cd_thrd_ask_on:"+cd_thrd_ask_on.length+" ::cd_thrd_ans_id:"+cd_thrd_ans_id.length);
								// Each array is joined with "::,,::" after every element,
								// including the last, and stored under the question id followed by
								// the field name. For example, ids 5 and 9 become
								// "5::,,::9::,,::". This block runs once per thread entry and
								// overwrites the same keys each time, so the values left after the
								// loop cover every entry.
								Context ctx = getContext();
								SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(ctx);
								SharedPreferences.Editor Ed1 = sp1.edit(); 
								
								StringBuilder cd_thrd_qus_id_strings = new StringBuilder();
								StringBuilder cd_thrd_qus_dtl_strings = new StringBuilder();
								StringBuilder cd_thrd_image_file_strings = new StringBuilder();
								StringBuilder cd_thrd_video_file_strings = new StringBuilder();
								StringBuilder cd_thrd_ask_on_strings = new StringBuilder();
								StringBuilder cd_thrd_ans_id_strings = new StringBuilder();
								StringBuilder cd_thrd_ans_strings = new StringBuilder();
								StringBuilder cd_thrd_ans_by_name_strings = new StringBuilder();
								StringBuilder cd_thrd_ans_by_img_strings = new StringBuilder();
								StringBuilder cd_thrd_ans_by_profsn_strings = new StringBuilder();
								StringBuilder cd_thrd_ans_on_strings = new StringBuilder();
								StringBuilder cd_thrd_prv_qust_id_strings = new StringBuilder();
								
								for (int csd=0 ; csd<cd_thrd_qus_id.length; csd++)
								{
									cd_thrd_qus_id_strings.append(cd_thrd_qus_id[csd]); cd_thrd_qus_id_strings.append("::,,::");
									cd_thrd_qus_dtl_strings.append(cd_thrd_qus_dtl[csd]); cd_thrd_qus_dtl_strings.append("::,,::");
									cd_thrd_image_file_strings.append(cd_thrd_image_file[csd]); cd_thrd_image_file_strings.append("::,,::");
									cd_thrd_video_file_strings.append(cd_thrd_video_file[csd]); cd_thrd_video_file_strings.append("::,,::");
									cd_thrd_ask_on_strings.append(cd_thrd_ask_on[csd]); cd_thrd_ask_on_strings.append("::,,::");
									cd_thrd_ans_id_strings.append(cd_thrd_ans_id[csd]); cd_thrd_ans_id_strings.append("::,,::");
									cd_thrd_ans_strings.append(cd_thrd_ans[csd]); cd_thrd_ans_strings.append("::,,::");
									cd_thrd_ans_by_name_strings.append(cd_thrd_ans_by_name[csd]); cd_thrd_ans_by_name_strings.append("::,,::");
									cd_thrd_ans_by_img_strings.append(cd_thrd_ans_by_img[csd]); cd_thrd_ans_by_img_strings.append("::,,::");
									cd_thrd_ans_by_profsn_strings.append(cd_thrd_ans_by_profsn[csd]); cd_thrd_ans_by_profsn_strings.append("::,,::");
									cd_thrd_ans_on_strings.append(cd_thrd_ans_on[csd]); cd_thrd_ans_on_strings.append("::,,::");
									cd_thrd_prv_qust_id_strings.append(cd_thrd_prv_qust_id[csd]); cd_thrd_prv_qust_id_strings.append("::,,::");
								}
								Log.d("testing333_2","cd_thrd_qus_id:"+cd_thrd_qus_id.length+" ::cd_thrd_qus_dtl:"+cd_thrd_qus_dtl.length+
										" ::cd_thrd_image_file:"+cd_thrd_image_file.length+
										" ::cd_thrd_video_file:"+cd_thrd_video_file.length+" ::cd_thrd_ask_on:"+cd_thrd_ask_on.length+
										" ::cd_thrd_ask_on:"+cd_thrd_ask_on.length+" ::cd_thrd_ans_id:"+cd_thrd_ans_id.length);
								Ed1.putString(questId+"cd_thrd_qus_id", cd_thrd_qus_id_strings.toString());
								Ed1.putString(questId+"cd_thrd_qus_dtl", cd_thrd_qus_dtl_strings.toString());
								Ed1.putString(questId+"cd_thrd_img_file", cd_thrd_image_file_strings.toString());
								Ed1.putString(questId+"cd_thrd_vid_file", cd_thrd_video_file_strings.toString());
								Ed1.putString(questId+"cd_thrd_ask_on", cd_thrd_ask_on_strings.toString());
								Ed1.putString(questId+"cd_thrd_ans_id", cd_thrd_ans_id_strings.toString());
								Ed1.putString(questId+"cd_thrd_ans", cd_thrd_ans_strings.toString());
								Ed1.putString(questId+"cd_thrd_ans_by_name", cd_thrd_ans_by_name_strings.toString());
								Ed1.putString(questId+"cd_thrd_ans_by_img", cd_thrd_ans_by_img_strings.toString());
								Ed1.putString(questId+"cd_thrd_ans_by_profsn", cd_thrd_ans_by_profsn_strings.toString());
								Ed1.putString(questId+"cd_thrd_ans_on", cd_thrd_ans_on_strings.toString());
								Ed1.putString(questId+"cd_thrd_prv_qust_id", cd_thrd_prv_qust_id_strings.toString());
								
								// commit writes synchronously, which is acceptable here because
								// this code runs in the background.
								Ed1.commit();
								Log.d("testing333_3","cd_thrd_qus_id:"+cd_thrd_qus_id.length+" ::cd_thrd_qus_dtl:"+cd_thrd_qus_dtl.length+
										" ::cd_thrd_image_file:"+cd_thrd_image_file.length+
										" ::cd_thrd_video_file:"+cd_thrd_video_file.length+" ::cd_thrd_ask_on:"+cd_thrd_ask_on.length+
										" ::cd_thrd_ask_on:"+cd_thrd_ask_on.length+" ::cd_thrd_ans_id:"+cd_thrd_ans_id.length);
							}
						}
						
						// Empty numeric fields become 0 before the item is built; ans_count has no
						// such fallback and must parse.
						int questIdNum;
						if(questId.equals("")){
							questIdNum=0;
						}else{
							questIdNum = Integer.parseInt(questId);
						}
						
						int catIdNum;
						if(catId.equals("")){
							catIdNum=0;
						}else{
							catIdNum = Integer.parseInt(catId);
						}
						
						int ageNum;
						if(askAge.equals("")){
							ageNum=0;
						}else{
							ageNum = Integer.parseInt(askAge);
						}
						
						int weightNum;
						if(askWeight.equals("")){
							weightNum=0;
						}else{
							weightNum = Integer.parseInt(askWeight);
						}
						
						int heightNum;
						if(askHeight.equals("")){
							heightNum=0;
						}else{
							heightNum = Integer.parseInt(askHeight);
						}
						
						int ansCountNum = Integer.parseInt(ansCount);
						
						if(questFile.equals("")){questFile="No Image";}
						if(videoFile.equals("")){videoFile="No Video";}
						MyAskedQuestions_Items items = new MyAskedQuestions_Items(questIdNum, catIdNum,
								askFor, ageNum, weightNum, heightNum, askGender, questBrief, askedOn, tblType, questDetail, askBy, askByName, askByImage, askByProfession, viewCount,
								prevQuestIdNum,nextQuestId,questFile, videoFile, ansCountNum);
						
						// Items are appended, so earlier pages stay in place; items parsed before
						// an exception remain in the list.
						Ques_Array.add(items);
					}
				}
			} 
			catch (Exception e) 
			{
				Log.w("HTTP3:", e); 
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			// A new adapter over the whole list is set after every page. Scrolling to StartsFrom
			// puts the first new row at the top, so the list does not jump back to row 0.
			MyAskedQuestions_Adapter mcq_adapter = new MyAskedQuestions_Adapter(getContext(), android.R.id.text1, Ques_Array,"QSM");
			
			Log.d("mcq_adapter_count",String.valueOf(mcq_adapter.getCount())); 
			if (mcq_adapter.getCount() != 0) 
			{
				rl_vacrem_cd_qus_list_noqus.setVisibility(View.GONE);
				cd_qus_list.setAdapter(mcq_adapter);
				cd_qus_list.setSelectionFromTop(StartsFrom,0);
			} 
			else
			{
				// An empty list after any load hides the list and shows the no-questions layout.
				cd_qus_list.setVisibility(View.GONE);
				rl_vacrem_cd_qus_list_noqus.setVisibility(View.VISIBLE);
			}
			myHandler.sendEmptyMessage(0);
		}
	}
		
	/**
	 * Below API 23, permissions are granted at install, so true is returned. Otherwise false
	 * triggers a request with code 1, and the answer arrives through the permission callback, not
	 * through this call.
	 */
	public boolean isStoragePermissionGranted(){
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v("", "Permission is granted");
				return true;
			} else {
				Log.v("", "Permission is revoked");
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		} else {
			Log.v("", "Permission is granted");
			return true;
		}
	}
	 
	public void addListenerOnSpinnerItemSelection() {
	
	}
	
	/**
	 * Set by the camera option before the capture intent starts; beginCrop reads it once the
	 * camera returns successfully.
	 */
	Uri imageUri_capturefromcamera;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
	{
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		
		Log.d("requestCode", String.valueOf(requestCode));
		Log.d("PICK_FROM_GALLERY", String.valueOf(PICK_FROM_GALLERY));
		
		Uri source_uri ;
		if(resultCode == Activity.RESULT_OK) 
		{
			if ( requestCode==PICK_FROM_CAMERA) 
			{
				Log.d("11111111", "11");
				try {
					beginCrop(imageUri_capturefromcamera);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(requestCode==PICK_FROM_GALLERY)
			{
				Log.d("11111111", "22");
				source_uri = imageReturnedIntent.getData();
				beginCropCallery(source_uri);
			}
			// request code used by the crop library
			else if(requestCode==Crop.REQUEST_CROP)
			{
				Log.d("11111111", "33");
				handleCrop(resultCode, imageReturnedIntent);
			}
		}
	}

	/**
	 * Crops the picked image to a square in a fixed cache file called "cropped", so each crop
	 * replaces the previous one. The crop is started from the activity, so its result goes to the
	 * activity first.
	 */
	private void beginCropCallery(Uri source) {
		Uri destination  = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
		Log.d("destination_uri", String.valueOf(destination));
		Crop.of(source, destination).asSquare().start(getActivity());
	}

	/**
	 * For a camera photo, the file path is looked up, the image is decoded smaller and turned
	 * upright, saved again to MediaStore for a Uri, and that copy is cropped to the same cache
	 * file.
	 */
	private void beginCrop(Uri source) {
		Log.d("sourcesource", String.valueOf(source));
		Uri destination  = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"));
		Crop.of(getImageUri(getContext(),decodeFile(getRealPathFromURI(getContext(), source))), destination).asSquare().start(getActivity());
	}
	/**
	 * On success, the cropped file is shown in the host's preview, the attach button is swapped
	 * for the cancel button, and the output Uri is kept; a crop error shows the library's message.
	 */
	private void handleCrop(int resultCode, Intent result) {
		Log.d("11111111", "44");
		Log.d("testinguri","hlo"+result);
		if (resultCode == Activity.RESULT_OK) {
			Log.d("testinguri1","lhgf"+result);
			((AskDoctorTabStripFragment)getActivity()).image.setVisibility(View.VISIBLE);
	    	((AskDoctorTabStripFragment)getActivity()).Img_Btn.setVisibility(View.GONE);
	    	((AskDoctorTabStripFragment)getActivity()).image.setImageURI(Crop.getOutput(result));
			((AskDoctorTabStripFragment)getActivity()).image_canclbtn.setVisibility(View.VISIBLE);	
			ImageUri=Crop.getOutput(result);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(getContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Each call adds a new image to the device's media store and returns its content Uri parsed
	 * from the returned string.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), inImage, "Title", null);
	    return Uri.parse(path);
	}
	
	/**
	 * Decodes bounds first, then counts halvings while both halves stay at 70 pixels or more. For
	 * 4000x3000 that gives 2000x1500, 1000x750, 500x375, 250x187 and 125x93, so scale is 5, which
	 * becomes inSampleSize. A missing path or any exception returns null.
	 */
	public Bitmap decodeFile(String path) {
	    if ( path == null ) {
	        return null;
	    }
	     try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(path, o);
	        int width_tmp = o.outWidth;
	        int height_tmp = o.outHeight;
	        int scale = 0;
	        while(true) {
	            if(width_tmp / 2 < 70 || height_tmp / 2 < 70) {
	                break;
	            }
	            width_tmp /= 2;
	            height_tmp /= 2;
	            scale++;
	        }
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        Bitmap bitmap= BitmapFactory.decodeFile(path, o2);
	        ExifInterface exiff = new ExifInterface(path);
	        // Standard EXIF orientation values 3, 6 and 8 mean rotate 180, 90 and 270 degrees; any
	        // other value, including a missing tag read as 1, returns the bitmap unrotated.
	        int rotation = exiff.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
	        Log.e("ExifInteface .........", "rotation ="+rotation); 

	        Log.e("orientation",""+rotation);
	        Matrix m = new Matrix();

	        if ((rotation ==3)) 
	        {
	            m.postRotate(180);
	            Log.e("in orientation",""+rotation);
	            return Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), m, true);
	        }
	        else if((rotation ==6))
	        {
	            m.postRotate(90);
	            Log.e("in orientation",""+rotation);
	            return Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), m, true);
	        }
	        else if((rotation ==8))
	        {
	            m.postRotate(270);
	            Log.e("in orientation",""+rotation);
	            return Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), m, true);
	        }
	        return bitmap;
	    } catch (Exception e) {}
	    return null;
	}
	
	/**
	 * Reads the file path from the MediaStore data column of the first row; the cursor is closed
	 * in finally even when the lookup throws, and the exception still reaches the caller.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
	    Cursor cursor = null;
	    try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
	
	/**
	 * Returns true for every item, so the fragment consumes all menu selections without doing
	 * anything.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		return true;
	}
	
}
