/*
 * Hosts a contact form: the activity sets up a toolbar whose back arrow closes it, and
 * ContactFragment holds the form itself. On Send, the fragment checks the email with
 * Utils.testEmail and requires a subject of more than five characters. LoadTaskSend then posts the
 * name, email and subject to the external server off the main thread. Back on the main thread it
 * reads field "i" of the first reply object: "1" means success and empties the form, and any other
 * value is shown to the user as it is.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);		
        setContentView(R.layout.act_contact);
		setTitle(getString(R.string.contactTitle));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Shows the up arrow; the listener below handles a tap on it by finishing the activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	finish();
	        }
	    });
	}
	
    public static class ContactFragment extends Fragment{
    	
    	private EditText eMail, eSubject, eName;
    	private Activity mActivity;
    	
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		// Kept for toasts and for reaching the App object from the background task.
    		mActivity = getActivity();
    		// Inflate the layout for this fragment
    		final View rootView = inflater.inflate(R.layout.contact, container, false);

    		eMail = (EditText) rootView.findViewById(R.id.submitEMail); 
			eSubject = (EditText) rootView.findViewById(R.id.submitSubject);
    		eName = (EditText) rootView.findViewById(R.id.submitEName);
			
			Button send = (Button) rootView.findViewById(R.id.submitMail);
			send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = eName.getText().toString();
					String email = eMail.getText().toString();
					String subject = eSubject.getText().toString();
					if (Utils.testEmail(email)==true){
						// The subject must be at least six characters; for example "Hello", with
						// 5, is rejected with the subject error toast.
						if (subject.length()>5){
						// Each valid tap starts a new task, so repeated taps send repeated
						// messages.
						new LoadTaskSend(name, email, subject).execute((Void)null);
						}else{
						Toast.makeText(mActivity, getString(R.string.feed_error_subject),  Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(mActivity, getString(R.string.feed_error_mail),  Toast.LENGTH_LONG).show();
					}
				}
			});

    		return rootView;
    	}
    	
    	private class LoadTaskSend extends AsyncTask<Object, Object, Object> {

    		private String sMail, sNotes, sName;

    		public LoadTaskSend(String sName, String sMail, String sNotes) {
    				this.sMail = sMail;
    				this.sName = sName;
    				this.sNotes = sNotes;
    		}

    		@Override
    		protected void onPreExecute() {}

    		@Override
    		protected JSONArray doInBackground(Object... args) {
    			// Runs off the main thread. The JSONArray reply from contactUs, or null, is passed
    			// on to onPostExecute.
    			JSONArray mArray = ((App) mActivity.getApplicationContext()).getExternalServerObj()
    					.contactUs(sName, sMail, sNotes);
    			return mArray;
    		}

    		@Override
    		protected void onPostExecute(Object rez) {
    			// A null reply shows nothing to the user.
    			if (rez!=null){
    				try{

    				String rowResponse = ((JSONArray) rez).getJSONObject(0).getString("i");
    				if (rowResponse.equals("1")){
    					Toast.makeText(mActivity, getString(R.string.feed_send),  Toast.LENGTH_LONG).show();
    					// подчистить поля
    					eMail.setText("");
    					eSubject.setText("");
    					eName.setText("");
    				}else{
    					// Any value other than "1" is treated as a message from the server and
    					// displayed.
    					Toast.makeText(mActivity, rowResponse,  Toast.LENGTH_LONG).show();
    				}    					
    				} catch (JSONException e) {
    					// A malformed or empty reply is printed, and the user is told it failed.
    					e.printStackTrace();
    					Toast.makeText(mActivity, getString(R.string.error),  Toast.LENGTH_LONG).show();
    				}
    			}
    		}
    	}
    }
}
