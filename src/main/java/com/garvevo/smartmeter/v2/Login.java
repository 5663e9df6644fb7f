/*
 * Sign-in screen. The login button starts Login_services, which posts the typed email and password
 * as a JSON string in the form field "signin" to SERVICE + "/smart_meter_signin", then reads the
 * reply body through convertResponseToString into the_string_response. A progress dialog covers
 * the request, and onPostExecute only dismisses it. The register button opens Registration and
 * closes this screen, and Registration posts to the same SERVICE base.
 */
package com.garvevo.smartmeter.v2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvevo.smartmeter.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener {
	InputStream inputStream;
	EditText txt_emailid, txt_pwd;
	String the_string_response;
	Button btn_login,btn_register;
	/** The app's service; the system property smartmeter.service points runs elsewhere. */
	static final String SERVICE = System.getProperty("smartmeter.service",
			"http://192.168.5.46/slim-practise/smartmeter_service.php");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);
		
		txt_emailid= (EditText) findViewById(R.id.email);
		txt_pwd= (EditText) findViewById(R.id.pword);
		btn_login=(Button)findViewById(R.id.login);
		btn_login.setOnClickListener(this);
		btn_register=(Button)findViewById(R.id.registerbtn);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity, and the two checks are independent, so a view that
		// is neither button does nothing.
		if (v == btn_login) {
			new Login_services().execute();
		}
		if (v == btn_register) {

			Intent new_register = new Intent();
			new_register.setClass(this, Registration.class);
			startActivity(new_register);
			// finish removes this screen from the back stack, so leaving Registration with back
			// does not return here.
			finish();

		}
	}
	public class Login_services extends AsyncTask<String, Void, String> {

		private ProgressDialog p_dialog1;

		@Override
		public void onPreExecute() {
			p_dialog1 = new ProgressDialog(Login.this);
			p_dialog1.setMessage("Loading ... Please wait...");
			// Not cancelable, so the back key cannot dismiss it while the request runs;
			// onPostExecute is what closes it.
			p_dialog1.setCancelable(false);
			p_dialog1.show();
		}

		@Override
		protected String doInBackground(String... params) {

			JSONObject jsonObj = new JSONObject();
			JSONObject jsonObj2 = new JSONObject();

			try {
				jsonObj.put("emailid",txt_emailid.getText().toString());
				jsonObj.put("password", txt_pwd.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			// The whole JSON object travels as one url-encoded form value, not as a JSON request
			// body.
			nameValuePair
					.add(new BasicNameValuePair("signin", jsonObj.toString()));

			System.out.println("mainJ " + jsonObj2);

			try {

				System.out.println("exec ");

				// Let's call API
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(SERVICE + "/smart_meter_signin");
				UrlEncodedFormEntity form = new UrlEncodedFormEntity(
						nameValuePair);
				httppost.setEntity(form);

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);

				// Get Response Stream
				the_string_response = convertResponseToString(response);

				System.out.println("result:" + the_string_response);

			} catch (NullPointerException e) {
				// This catch must stay before the general one, because Java rejects a subclass
				// catch placed after its superclass. On either failure the method returns
				// the_string_response as it was before, which is null if no request has yet
				// succeeded.
				System.out.println("Error in http connection " + e.toString());
			}

			// other exceptions
			catch (Exception e) {
				e.printStackTrace();
			}
			return the_string_response;
		}

		public void onPostExecute(String result) {

			// p_dialog1 is always set by onPreExecute, which runs on the UI thread before this
			// method.
			if (p_dialog1.isShowing()) {
				p_dialog1.dismiss();
				p_dialog1 = null;
			}
		}
	}

	private String convertResponseToString(HttpResponse response)
			throws IllegalStateException, IOException {
		String res_string = "";
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		inputStream = response.getEntity().getContent();

		// get content length
		final int contentLength = (int) response.getEntity().getContentLength();

		// an empty answer has nothing to read; one of unknown length (-1) is read to its end
		if (contentLength == 0) {
			return res_string;
		}

		else {

			// Reads up to 512 bytes per pass and writes only the count each read returned, so a
			// short final read adds no stale bytes.
			byte[] data = new byte[512];

			int length = 0;

			try {
				// read content from stream in byte array
				while ((length = inputStream.read(data)) != -1) {
					buffer.write(data, 0, length);
				}

			} catch (IOException e) {
				// a broken answer is a failed request, not a shorter answer
				throw e;
			}
			try {
				// The body has already been read in full, so a failure while closing the stream is
				// ignored.
				inputStream.close();
			} catch (IOException e) {

			}
			// Decodes the collected bytes with the platform's default charset.
			res_string = buffer.toString();

		}
		return res_string;
	}

}
