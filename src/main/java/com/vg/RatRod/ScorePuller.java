/*
 * Bridges native game code to a social-network SDK and to plain HTTP. Native code calls the public
 * methods, and each one starts asynchronous work that later answers through one of the native
 * callbacks. Login, ID and friend requests go through the SDK's Session and Request on the
 * activity's UI thread. Picture downloads and form POSTs run as AsyncTasks, and their
 * onPostExecute hands the result back. The shared currentSession is filled by connectFB's status
 * callback or by isSessionOpen, so one of those has to run before getID or getFriends.
 */
package com.vg.RatRod;

import android.app.NativeActivity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ScorePuller {
	private Session currentSession;
	private NativeActivity activity;
	private String fbAppID;
	private String restResult;
	/**
	 * Base of each picture URL: an ID of 42 gives graphAddress +
	 * "42/picture?height=100&type=normal&width=100".
	 */
	static String graphAddress = "https://graph.facebook.com/";


	/**
	 * The given object is cast to NativeActivity, so a caller passing anything else fails here
	 * with ClassCastException. For each signing signature of the installed package, the Base64 SHA
	 * digest is logged under the KeyHash tag. Lookup and digest failures are only logged.
	 */
	ScorePuller(String appID, Object mainActivity, long test) {
		Log.i("RatRod", "-------- ScorePuller ScorePuller ScorePuller ----------- ");
		fbAppID = appID;
		activity = (NativeActivity)mainActivity;

		try {
	        PackageInfo info = activity.getPackageManager().getPackageInfo("com.vg.RatRod",  PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {
	    	Log.i("RatRod", "-------- NameNotFoundException NameNotFoundException NameNotFoundException ----------- ");
	    } catch (NoSuchAlgorithmException e) {
	    	Log.i("RatRod", "-------- NoSuchAlgorithmException NoSuchAlgorithmException NoSuchAlgorithmException ----------- ");
	    }
	}



////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//Load Facebook Image for Picture

    public void loadFBImg(String fbID, String pathToImg) {
    	// A new task is made per call, since an AsyncTask instance can be executed only once.
    	ImageLoader imgLoader = new ImageLoader();
    	imgLoader.execute(fbID, pathToImg);
    }

    private class ImageLoader extends AsyncTask<String, Void, String> {

        /**
         * Off the UI thread, the picture is downloaded, decoded, re-encoded as PNG and written to
         * pathToImg, replacing any file there. PNG is lossless, so the quality value 100 has no
         * effect.
         */
        protected String doInBackground(String... strings) {
        	String fbID = strings[0];
        	String pathToImg = strings[1];

            try {
            	URL img_value = new URL(graphAddress+ fbID +"/picture?height=100&type=normal&width=100");
                HttpURLConnection connection = (HttpURLConnection) img_value.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                // decodeStream returns null for data it can't decode, and throwing sends this down
                // the same logged path as a network error.
                if (myBitmap == null)
                    throw new IOException("The picture of " + fbID + " could not be decoded");

                FileOutputStream out = new FileOutputStream(pathToImg);
               ByteArrayOutputStream stream = new ByteArrayOutputStream();

               myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
               byte[] byteArray = stream.toByteArray();
               out.write(byteArray);
               out.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The ID is returned even when a step failed, so imgLoaded fires on success and
            // failure alike, and native code must check the file itself.
            return fbID;
        }


        /**
         * onPostExecute runs on the UI thread, so the native callback is entered from there.
         */
        protected void onPostExecute(String fbID) {
			imgLoaded(fbID);
        }
   }

////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//Get FBID

	public void getID() {
		Log.i("RatRod", "-------- GET ID-----------");
			activity.runOnUiThread(new Runnable() {
				public void run() {
				Request.newMeRequest(currentSession, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
	                // The result is dropped if the active session changed after the request was
	                // made, and then native code gets no callback at all. A missing user reports
	                // an empty ID.
	                if (currentSession == Session.getActiveSession()) {
	                    if (user != null) {
							userIDRetrieved(user.getId());
	                    }else{
	                    	userIDRetrieved("");
	                    }
	                }
	            }
	        }).executeAsync();
			}
		});

	}

////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//Get FBFriends

	public void getFriends() {
		Log.i("RatRod", "-------- PULLING FRIEND-----------");

		activity.runOnUiThread(new Runnable() {
			public void run() {

			Request.newMyFriendsRequest(currentSession, new Request.GraphUserListCallback() {

				@Override
				public void onCompleted(List<GraphUser> users, Response response) {
					// An error is only logged; what native code receives depends only on whether
					// users is null.
					FacebookRequestError err = response.getError();

					Log.i("RatRod", "getFriends() => onCompleted()...");
					if (err != null) {
						Log.i("RatRod", "Error while getting friends...");
						Log.i("RatRod", err.getErrorMessage());
					}

					if (users != null) {
						// The two arrays are parallel: index i of both describes the same friend,
						// and a null list reports two empty arrays.
						String [] returnIDS = new String [users.size()];
						String [] returnNames = new String [users.size()];
						for (int i = 0; i < users.size(); ++i) {
							GraphUser friend = users.get(i);
							returnIDS[i] = friend.getId();
							returnNames[i] = friend.getName();
						}

						friendsIDRetrieved(returnIDS, returnNames);
					}else{
						friendsIDRetrieved(new String [0], new String [0]);
					}

				}

			}).executeAsync();
			}
		});

	}

////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//Rest Call

	public void restCall(String[] keys, String[] values, String url) {
		Log.i("RatRod", "-------- restCall-----------");
		// AsyncTask takes a single varargs type, so the URL is wrapped in a one-element array to
		// travel beside the key and value arrays.
		String [] tempURL = new String[1];
    	tempURL[0] = url;
		RestCall restCall = new RestCall();
		restCall.execute(keys,values, tempURL);
	}

	private class RestCall extends AsyncTask<String[], Void, String> {

        protected String doInBackground(String[]... strings) {
        	String url = strings[2][0];
        	String keys[]=strings[0];
        	String values[]=strings[1];
        	String returnValue="";
        	 HttpClient httpclient = new DefaultHttpClient();
        	 HttpPost httppost = new HttpPost(url);

        	 try {
            	 List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            	 // Keys and values pair by index, so values must be at least as long as keys.
            	 // Otherwise an ArrayIndexOutOfBoundsException escapes, because only protocol and
            	 // I/O errors are caught.
            	 for(int i=0,len=keys.length;i<len;i++)
            	 {
            		 nameValuePairs.add(new BasicNameValuePair(keys[i], values[i]));
            	 }
        		 // The pairs are form-URL-encoded into the POST body: keys {a, b} with values {1,
        		 // "x y"} give a=1&b=x+y.
        		 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        		 //execute HTTP Post Request
        		 HttpResponse response = httpclient.execute(httppost);
        		 returnValue = EntityUtils.toString(response.getEntity());
        	 } catch (ClientProtocolException error) {
        		 error.printStackTrace();
        	 } catch (IOException error) {
        		 error.printStackTrace();
        	 }
        	 // Shutting down the manager releases the connection, and it runs after success and
        	 // after caught errors alike.
        	 httpclient.getConnectionManager().shutdown();

        	 // Network and protocol errors are only logged, so a failure reaches native code as an
        	 // empty string, the same as an empty response body.
        	 return returnValue;
        }


        protected void onPostExecute(String result) {
        	// restResult keeps only the most recently completed call's result.
        	restResult = result;

        	resultFromRestCall(restResult);

        }

   }


////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//FBConnect

    public void connectFB(){
		Log.i("RatRod", "-------- connectFB-----------");

		// Passing true lets the login UI be shown, and the callback can run several times as the
		// session changes state.
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
	    	@Override
	    	public void call(Session session, SessionState state, Exception exception) {
	        	Log.i("RatRod", "-------- openActiveSession openActiveSession openActiveSession -----------");
	        	Log.i("RatRod", "is session opened? "+ String.valueOf(state.isOpened()));

	        	// Each state change overwrites currentSession, so later ID and friend requests use
	        	// the newest session.
	        	currentSession = session;

	        	Log.i("RatRod", "Session.openActiveSession " + String.valueOf(state.isOpened()));
				// Only an opened session or a failed login is reported. Other states produce no
				// native callback, and an opened state can report true more than once.
				if (state.isOpened()) {
					connectFBConfirmed(true);
				}

				if (state.equals(SessionState.CLOSED_LOGIN_FAILED)){
					connectFBConfirmed(false);
				}
	    	}
		});
    }

    /**
     * Returns true only when the current or cached session is opened.
     */
    public boolean isSessionOpen(){
    	// The cache is consulted only while currentSession is null. A session found there is kept,
    	// so getID and getFriends then use it too.
    	if(currentSession==null)
    		currentSession = Session.openActiveSessionFromCache(activity.getApplicationContext());

    	if(currentSession==null)
    		return false;

    	return currentSession.isOpened();
    }


   /**
    * These are implemented in native code, and each receives the outcome of one public method
    * above.
    */
   private native void connectFBConfirmed(boolean result);
   private native void userIDRetrieved(String fbID);
   private native void friendsIDRetrieved(String [] fbID, String [] names);
   private native void resultFromRestCall(String result);
   private native void imgLoaded(String fbID);

}
